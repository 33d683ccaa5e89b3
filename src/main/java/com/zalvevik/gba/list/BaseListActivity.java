package com.zalvevik.gba.list;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.ncgba129.R;

/**
 * Re-implements the list handling of ListActivity on top of a support library activity.
 */
public abstract class BaseListActivity extends android.support.v4.app.FragmentActivity {
    private Handler handler = new Handler();
    private boolean hasContent = false;
    private Runnable pendingTask = new ListReadyRunnable(this);

    private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);

    protected ListAdapter listAdapter;
    protected ListView listView;

    @Override
    protected void onDestroy() {
        // Drop the queued list-ready task so it cannot run against a destroyed activity.
        handler.removeCallbacks(pendingTask);
        super.onDestroy();
    }
    /**
     * Updates the screen state (current list and other views) when the content changes.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View emptyView = findViewById(android.R.id.empty);
        listView = findViewById(android.R.id.list);
        if (emptyView != null) {
            listView.setEmptyView(emptyView);
        }
        listView.setOnItemClickListener(itemClickListener);
        // Skipped on the first content change. Later calls re-bind the existing adapter to the
        // newly found ListView, which would otherwise be left without one.
        if (hasContent) {
            setListAdapter(listAdapter);
        }
        // Posted rather than run inline, so it executes only after the current layout pass has
        // finished.
        handler.post(pendingTask);
        hasContent = true;
    }

    /**
     * Provide the adapter for the list view.
     */
    public void setListAdapter(ListAdapter adapter) {
        synchronized (this) {
            ensureListView();
            listAdapter = adapter;
            listView.setAdapter(adapter);
        }
    }

    public ListView getListView() {
        ensureListView();
        return listView;
    }

    /**
     * Inflates the default list layout if no list view has been set up yet.
     */
    private void ensureListView() {
        // setContentView triggers onContentChanged, which assigns listView before the caller uses
        // it.
        if (listView == null) {
            setContentView(R.layout.list_content_simple);
        }
    }

    protected void onListItemClick(ListView l, View v, int position, long id) {
    }
}
