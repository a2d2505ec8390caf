/*
 * Keeps this list and an optional empty view in opposite visibility: an observer on the current
 * adapter re-checks the item count on change, insert and remove, and setAdapter and setEmptyView
 * re-check it too. For context menus, showContextMenuForChild records the pressed row's adapter
 * position and item id, and getContextMenuInfo hands that record to the menu.
 */
package com.drabenex.gamescommon.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

/**
 * A RecyclerView that shows an empty view instead of itself while its adapter has no items, and
 * gives context menus the position of the pressed row.
 */
public class EmptyRecyclerView extends RecyclerView {

    private View mEmptyView;
    private RecyclerContextMenuInfo mContextMenuInfo;

    /**
     * Only full changes, inserts and removals can change the item count, so range-changed and
     * moved events are not observed.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        // The observer is taken off the old adapter, so a replaced adapter no longer toggles this
        // view.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        // Runs for a null adapter too, which counts as empty.
        updateEmptyView();
    }

    /**
     * A null view leaves the list always shown.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (mEmptyView != null) {
            // Example: with 0 items the empty view shows and the list is gone; with 3 items it is
            // the reverse.
            boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
            mEmptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // The record of the last row whose context menu was asked for; null before any.
        return mContextMenuInfo;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        int position = getChildAdapterPosition(originalView);
        // A child with no adapter position gets no menu.
        if (position == NO_POSITION) {
            return false;
        }
        // Stored before the super call, which goes on to show the menu.
        mContextMenuInfo = new RecyclerContextMenuInfo(position, getAdapter().getItemId(position));
        return super.showContextMenuForChild(originalView);
    }

    public static class RecyclerContextMenuInfo implements ContextMenu.ContextMenuInfo {

        /**
         * getItemId at that position, which by default is NO_ID unless the adapter overrides it.
         */
        public final int position;
        public final long id;

        public RecyclerContextMenuInfo(int position, long id) {
            this.position = position;
            this.id = id;
        }
    }
}
