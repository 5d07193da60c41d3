/*
 * Looks up the required view with id toolbar_settings and stores it in SettingsActivity's toolbar
 * field; reset sets the field back to null so the view is no longer held.
 */
package ru.lorvelia.habittraining;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

public class SettingsActivity$$ViewInjector<T extends ru.lorvelia.habittraining.SettingsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_settings, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar_settings, "field 'toolbar'");
  }

  @Override public void reset(T target) {
    target.toolbar = null;
  }
}
