/*
 * An ImageButton with the two standard constructors, so it can be built in code or inflated from
 * layout XML.
 */
package ru.lorvelia.habittraining.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class IconChoseButton extends ImageButton {
    public IconChoseButton(Context context) {
        super(context);
    }

    public IconChoseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
