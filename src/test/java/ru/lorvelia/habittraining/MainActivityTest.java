package ru.lorvelia.habittraining;

import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.mobeta.android.dslv.DragSortListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 1: the app opens on the habit list.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensWithTitleEmptyListAddButtonAndMenu() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        DragSortListView list = (DragSortListView) activity.findViewById(R.id.list_habit);
        assertTrue(list.getAdapter() == null || list.getAdapter().getCount() == 0);
        assertNotNull(activity.findViewById(R.id.fab));
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertEquals(2, menu.size());
        assertEquals(activity.getString(R.string.menu_history), menu.findItem(R.id.action_history).getTitle());
        assertEquals(activity.getString(R.string.menu_settings), menu.findItem(R.id.action_settings).getTitle());
    }
}
