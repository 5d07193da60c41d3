package ru.lorvelia.habittraining.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import ru.lorvelia.habittraining.R;

/**
 * Gray track with a green fill up to a bitmap slider showing valueProgressbar. maxValueProgressbar
 * is printed at the right end.
 */
public class RaindropFlatProgressbar extends View {

    private int layout_height = 0;
    private int layout_width = 0;

    private int heightProgressBar, widthProgressBar;

    private float verticalLineFloat;

    private int colorsProgressBar = Color.parseColor("#cecece"); // Сolor of the range (horizontal line). Gray by default.
    private int fillProgressBarColor = Color.parseColor("#0f9d58");  // Сolor to fill the range (horizontal line). Green by default.
    private int maxValueProgressbar = 30; // Max value progress bar
    private int valueProgressbar = 0; // Current value progress bar
    private int sizeEndText = 40; // End text size

    private int colorEndText = Color.parseColor("#ff5722");

    private int diametrSlider = 60; // Circle diameter
    private int textSizeSlider = 12; // Text size inside the circular slider

    private Bitmap bitmapSlider; // Slider bitmap

    private Rect rectProgressbar, rectfillProgressBar;
    private RectF rectSlider;

    private TextView endText;


    private int colorSlider = Color.parseColor("#0f9d58");
    private int colorTextSlider = Color.parseColor("#ffffff");

    Paint progressBarPaint = new Paint();
    Paint endTextPaint = new Paint();
    Paint sliderPaint = new Paint();
    Paint fillProgressBarPaint = new Paint();
    Paint textSliderPaint = new Paint();

    private int verticalLine;
    private int downLine;

    /**
     * Only the XML constructor exists. Geometry is built in onSizeChanged, and onDraw relies on
     * it.
     */
    public RaindropFlatProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        layout_height = h;
        layout_width = w;

        // Vertical center of the track, half the end-text size above the bottom. For h = 200 this
        // gives 180.
        downLine = layout_height - (sizeEndText / 2);

        // Must load before setupBounds, which reads the slider width.
        bitmapSlider = BitmapFactory.decodeResource(getResources(), R.drawable.ic_slider);

        setupBounds();
        setupPaints();
        invalidate();
    }

    private void setupBounds() {

        // Before the first onSizeChanged both sizes are 0. Values set that early are only stored
        // and laid out once the size is known.
        if (layout_height == 0 && layout_width == 0) return;

        // Length of the horizontal axis
        // 70 - margin right and left
        float fill_x = layout_width - 70;
        // Correspondence scale max value / current
        float scale = (float) maxValueProgressbar / valueProgressbar;

        if (valueProgressbar != 0) {
            // Position of the center of the circle on the the horizontal axis
            // If the circle bitmap center center the left boundary horizontal axis
            // Set the center of the circle on the left border
            verticalLineFloat = fill_x / scale;
            // The slider center is kept at least half a bitmap width from the left edge so the
            // bitmap is never clipped.
            verticalLine = Math.round(verticalLineFloat);
            if(verticalLine < bitmapSlider.getWidth() / 2) {
                verticalLine = bitmapSlider.getWidth() / 2;
            }
        } else {
            // A value of 0 puts the slider at the left end of the track.
            verticalLine = bitmapSlider.getWidth() / 2;
        }

        // Track is 8 px thick around downLine. It stops 70 px short of the right edge, which
        // leaves room for the max text.
        rectProgressbar = new Rect(bitmapSlider.getWidth() / 2, downLine - 4, layout_width - 70, downLine + 4);
        // The fill always ends at the slider center.
        rectfillProgressBar = new Rect(bitmapSlider.getWidth() / 2, downLine - 4, verticalLine , downLine + 4);
        rectSlider = new RectF(0, 0, diametrSlider, diametrSlider);

    }

    private void setupPaints() {
        progressBarPaint.setColor(colorsProgressBar);
        fillProgressBarPaint.setColor(fillProgressBarColor);
        endTextPaint.setColor(colorEndText);
        endTextPaint.setTextSize(sizeEndText);
        sliderPaint.setColor(colorSlider);
        sliderPaint.setAntiAlias(true);
        textSliderPaint.setColor(colorTextSlider);
        // Slider text is in sp and scaled by scaledDensity, so it follows the user's font size.
        // The end text size is raw pixels.
        textSliderPaint.setTextSize(textSizeSlider * getContext().getResources().getDisplayMetrics().scaledDensity);
        textSliderPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(rectProgressbar, progressBarPaint);
        // The position of the text is aligned to the right edge
        // endTextPaint.measureText() subtracts the text width
        canvas.drawText(Integer.toString(maxValueProgressbar), layout_width-endTextPaint.measureText(String.valueOf(maxValueProgressbar)), downLine-
                (endTextPaint.descent() + endTextPaint.ascent())/2, endTextPaint);
        // Drawn after the gray track so the fill covers it. The slider and its number come last so
        // they sit on top.
        canvas.drawRect(rectfillProgressBar, fillProgressBarPaint);

        // Bitmap is centered on verticalLine, with its bottom 20 px above the track line.
        canvas.drawBitmap(bitmapSlider, verticalLine - bitmapSlider.getWidth()/2, downLine - bitmapSlider.getHeight() - 20, sliderPaint);
        // Text is centered horizontally by Align.CENTER and placed about halfway down the slider
        // bitmap.
        canvas.drawText(Integer.toString(valueProgressbar), verticalLine, downLine - bitmapSlider.getHeight() - 16 + bitmapSlider.getHeight() / 2, textSliderPaint);
    }

    /**
     * Every setter recomputes bounds, then paints, then repaints.
     */
    public void setValues(int newValue, int maxValue) {
        valueProgressbar = newValue;
        maxValueProgressbar = maxValue;
        setupBounds();
        setupPaints();
        invalidate();
    }

    public Boolean checkComparebleValue(){
        // True once the value reaches or passes the max.
        if (valueProgressbar >= maxValueProgressbar){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Scales to the exact height and width without keeping the aspect ratio; bm itself is left as
     * is.
     */
    public Bitmap getResizedBitmap(Bitmap bm, float newHeight, float newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }

    // Increase the current value by one day, up to the max value
    public void setUp(){
        // Stops only on equality with the max value.
        if (valueProgressbar != maxValueProgressbar){
            valueProgressbar++;
            setupBounds();
            setupPaints();
            invalidate();
        }
    }

    //Set zero value progressbar
    public void setZeroValue(){
        valueProgressbar = 0;
        setupBounds();
        setupPaints();
        invalidate();
    }

}
