/*
 * Hands AdapterView item clicks to BaseListActivity.onListItemClick with position and id
 * unchanged; the cast of parent means it must be attached to a ListView, or each click throws
 * ClassCastException.
 */
package com.zalvevik.gba.list;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Passes a list item click on to the activity's onListItemClick.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
    private final BaseListActivity activity;

    ListItemClickListener(BaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onListItemClick((ListView) parent, view, position, id);
    }
}
