package ru.lorvelia.habittraining.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import ru.lorvelia.habittraining.R;

/**
 * Lists the icons named in R.array.icon_id. A tap passes its position to the target fragment,
 * which must implement OnCallIconListener, and closes the dialog.
 */
public class IconChoseDialog extends DialogFragment {

    public interface OnCallIconListener {
        void onCallIcon(int position);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] icons = getResources().getStringArray(R.array.icon_id);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), 0, icons) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                view.setImageResource(getResources().getIdentifier(icons[position], "drawable", getActivity().getPackageName()));
                return view;
            }
        };
        return new AlertDialog.Builder(getActivity())
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((OnCallIconListener) getTargetFragment()).onCallIcon(which);
                    }
                })
                .create();
    }
}
