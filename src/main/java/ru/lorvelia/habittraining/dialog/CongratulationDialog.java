/*
 * A dialog with no title and a single OK button. Pressing the button calls back to the
 * MainFragment set through setmFragment and then dismisses the dialog. ButterKnife binds the
 * button and its click handler when the view is inflated.
 */
package ru.lorvelia.habittraining.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ru.lorvelia.habittraining.R;
import ru.lorvelia.habittraining.fragments.MainFragment;

public class CongratulationDialog extends DialogFragment {

    @InjectView(R.id.congrat_dialog_button)
    Button btn_ok;

    /**
     * Cast from mFragment in onCreateDialog, so setmFragment must be called before the dialog is
     * shown.
     */
    private OnCallCongratulationDialogLisner callback;
    private MainFragment mFragment;


    public interface OnCallCongratulationDialogLisner {
        void onCallButtonOk();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the window gets any content, which is why it happens
        // here, before the layout from onCreateView is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // CallBack
        try {
            callback = (OnCallCongratulationDialogLisner) mFragment;
        } catch (Exception e) {
            throw new ClassCastException("must implement OnHeadlineSelectedListener");
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.congratulation_dioalog, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    public void setmFragment(MainFragment fragment) {
        mFragment = fragment;
    }

    @OnClick(R.id.congrat_dialog_button)
    public void btnOkOnClick() {
        // The callback runs before dismiss, so the fragment acts while the dialog is still
        // attached.
        callback.onCallButtonOk();
        dismiss();
    }
}
