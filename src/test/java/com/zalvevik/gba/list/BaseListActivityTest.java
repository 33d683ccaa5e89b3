/*
 * Tests BaseListActivity through Screen, a subclass that records the clicked position, and
 * CountingList, a ListView that counts focus offers to itself. It covers the default layout's
 * empty view and clicks, keeping the adapter across setContentView, and the posted focus task,
 * which must not run after destroy.
 */
package com.zalvevik.gba.list;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.ncgba129.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseListActivityTest {
    public static class Screen extends BaseListActivity {
        /**
         * -1 means no click has arrived.
         */
        int clicked = -1;

        @Override
        protected void onListItemClick(ListView l, View v, int position, long id) {
            clicked = position;
        }
    }

    // Counts the times the list is offered focus as available
    static class CountingList extends ListView {
        int offered;

        CountingList(Context context) {
            super(context);
            // The android.R.id.list id lets the activity pick this view up as its list.
            setId(android.R.id.list);
        }

        @Override
        public void focusableViewAvailable(View v) {
            // Counts only offers that name this list itself.
            offered += v == this ? 1 : 0;
            super.focusableViewAvailable(v);
        }
    }

    /**
     * JUnit makes a new instance per test, so each test gets its own resumed Screen.
     */
    private final ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
    private final Screen screen = controller.get();

    @Test
    public void defaultLayoutShowsItemsEmptyViewAndClicks() {
        ListView list = screen.getListView();
        TextView empty = screen.findViewById(android.R.id.empty);
        assertEquals(screen.getString(R.string.list_empty), empty.getText().toString());
        screen.setListAdapter(adapter());
        // Idling lets the list react to the new adapter before visibility is checked; with no
        // items the empty view stays visible.
        idle();
        assertEquals(View.VISIBLE, empty.getVisibility());

        screen.setListAdapter(adapter("a", "b"));
        idle();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("b", ((TextView) list.getChildAt(1)).getText().toString());
        // The click goes through the activity's item listener to onListItemClick, so clicked
        // becomes position 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(1, screen.clicked);
    }

    @Test
    public void newContentKeepsAdapter() {
        ListAdapter adapter = adapter("a");
        screen.setListAdapter(adapter);
        ListView old = screen.getListView();
        screen.setContentView(R.layout.list_content_simple);
        // The new layout brings a new ListView, yet the earlier adapter is set on it.
        assertNotSame(old, screen.getListView());
        assertSame(adapter, screen.getListView().getAdapter());
    }

    @Test
    public void listReadyTaskFocusesListUnlessDestroyed() {
        CountingList list = new CountingList(screen);
        screen.setContentView(list);
        idle();
        assertEquals(1, list.offered);

        CountingList pending = new CountingList(screen);
        screen.setContentView(pending);
        // Destroyed before the looper runs, so the focus task posted for pending has to be
        // dropped.
        controller.pause().stop().destroy();
        idle();
        assertEquals(0, pending.offered);
    }

    private ListAdapter adapter(String... items) {
        return new ArrayAdapter<>(screen, android.R.layout.simple_list_item_1, items);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
