/*
 * A RecyclerView adapter that hands view creation and binding to each DashboardItem. mTypes maps
 * every view type to one item of that type, which onCreateViewHolder asks to build the view. The
 * map must be rebuilt whenever the item list changes.
 */
package com.drabenex.gamescommon.dashboard.newui;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class DashboardListAdapter extends RecyclerView.Adapter<DashboardListAdapter.ViewHolder> {

    private List<DashboardItem<?>> mItems;
    /**
     * Maps a view type to the index of the last item with that type, since a later put overwrites
     * an earlier one.
     */
    private Map<Integer, Integer> mTypes = new HashMap<Integer, Integer>();

    public DashboardListAdapter() {
        this.setItems(new ArrayList<DashboardItem<?>>());
    }

    public void setItems(List<DashboardItem<?>> items) {
        // The list is kept as given and later changed in place by removeItemRange.
        this.mItems = items;
        refreshTypeIndices();
        this.notifyDataSetChanged();
    }

    public List<DashboardItem<?>> getItems() {
        return this.mItems;
    }

    /**
     * start + itemCount must not exceed the list size, or get throws. The type map is rebuilt
     * after removal so the indices stay valid.
     */
    public void removeItemRange(int start, int itemCount) {
        List<DashboardItem<?>> deletedItems = new ArrayList<DashboardItem<?>>();
        for(int i = start; i < start + itemCount; i++) {
            deletedItems.add(this.mItems.get(i));
        }
        this.mItems.removeAll(deletedItems);
        this.notifyItemRangeRemoved(start, itemCount);
        refreshTypeIndices();
    }

    @Override
    public int getItemViewType(int position) {
        return this.mItems.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return this.mItems.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        this.mItems.get(position).populateView(vh.itemView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A single item of each type builds the views reused by all items of that type. Items
        // sharing a type therefore need views that each one's populateView can fill.
        return new ViewHolder(this.mItems.get(mTypes.get(viewType)).createView(parent));
    }

    protected void refreshTypeIndices() {
        mTypes.clear();
        int i = 0;
        for(DashboardItem<?> item : this.mItems) {
            mTypes.put(item.getType(), i++);
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

}
