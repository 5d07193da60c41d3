/*
 * Binds the floating action button and the drag-sort habit list into MainFragment and routes
 * button clicks to fabOnClick. reset nulls both fields.
 */
package ru.lorvelia.habittraining.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melnykov.fab.FloatingActionButton;
import com.mobeta.android.dslv.DragSortListView;

import ru.lorvelia.habittraining.R;

public class MainFragment$$ViewInjector<T extends MainFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'fabOnClick'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    // The debouncing listener filters out rapid repeat clicks, so a double tap does not open the
    // new-habit screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fabOnClick(p0);
      }
    });
    // Required like the button, so a layout without list_habit fails injection.
    view = finder.findRequiredView(source, R.id.list_habit, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_habit, "field 'listView'");
  }

  @Override
  public void reset(T target) {
    target.fab = null;
    target.listView = null;
  }
}
