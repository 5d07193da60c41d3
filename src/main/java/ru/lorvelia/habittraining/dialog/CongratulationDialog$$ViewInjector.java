/*
 * Binds CongratulationDialog's view for ButterKnife. inject finds the required
 * congrat_dialog_button in the inflated layout, stores it in btn_ok and routes its clicks to
 * btnOkOnClick; reset clears that reference.
 */
package ru.lorvelia.habittraining.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.lorvelia.habittraining.R;

public class CongratulationDialog$$ViewInjector<T extends CongratulationDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.congrat_dialog_button, "field 'btn_ok' and method 'btnOkOnClick'");
    target.btn_ok = (Button) finder.castView(view, R.id.congrat_dialog_button, "field 'btn_ok'");
    // DebouncingOnClickListener filters rapid repeat taps, so a quick double tap does not run
    // btnOkOnClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.btnOkOnClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.btn_ok = null;
  }
}
