package com.zalvevik.gba.list;

/**
 * Gives the list focus once the content is set.
 */
class ListReadyRunnable implements Runnable {
    private final BaseListActivity activity;

    ListReadyRunnable(BaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Reads listView when run, not when posted, so it gets whichever list is current then.
        activity.listView.focusableViewAvailable(activity.listView);
    }
}
