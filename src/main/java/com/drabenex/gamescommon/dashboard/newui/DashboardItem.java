/*
 * One row of the dashboard list. It wraps a payload and tells DashboardListAdapter its view type,
 * how to build its view and how to fill it when bound.
 */
package com.drabenex.gamescommon.dashboard.newui;

import android.view.View;
import android.view.ViewGroup;

public abstract class DashboardItem<T> {

    private T mItem;

    public DashboardItem(T item) {
        mItem = item;
    }

    public T getItem() {
        return mItem;
    }

    public abstract View createView(ViewGroup parent);
    public abstract int getType();
    public abstract void populateView(View view);

}
