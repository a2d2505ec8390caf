/*
 * Feeds the flattened FriendsPanelItemList to a list view. Each row's type ordinal is its view
 * type, so recycled views are handed only to rows of the same type, and each item builds or reuses
 * its own view. Every mutator updates the list and then notifies observers; clear uses
 * invalidation instead of a change notice.
 */
package com.drabenex.gamescommon.menu.friends;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItem;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItemType;

import java.util.Collection;

public class FriendsPanelListAdapter extends BaseAdapter{

    Context mContext;
    FriendsPanelItemList mItems;

    public FriendsPanelListAdapter(Context context){
        mContext = context;
        mItems = new FriendsPanelItemList();
    }

    @Override
    public int getItemViewType(int position) {
        FriendsPanelItem item = mItems.get(position);
        // Ordinals run from 0 to values().length - 1, which matches getViewTypeCount as
        // BaseAdapter requires.
        return item.getType().ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return FriendsPanelItemType.values().length;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever rows are inserted or removed ahead of it.
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Some rows, such as section headers, may not be selectable, so isEnabled answers per row
        // from the type's isSelectable flag.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {

        FriendsPanelItem item = mItems.get(position);
        FriendsPanelItemType type = item.getType();

        return type.isSelectable();
    }

    public void setSectionItems(FriendsPanelSection section, Collection<? extends FriendsPanelItem> items) {
        mItems.setSectionItems(section, items);
        notifyDataSetChanged();
    }

    public void addSectionItems(FriendsPanelSection section, Collection<? extends FriendsPanelItem> items) {
        mItems.addSectionItems(section, items);
        notifyDataSetChanged();
    }

    public void removeSection(FriendsPanelSection section) {
        mItems.clearSection(section);
        notifyDataSetChanged();
    }

    public void clear(){
        mItems.clear();
        notifyDataSetInvalidated();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendsPanelItem item = mItems.get(position);
        // The adapter itself is passed so an item's view can reach it.
        View view = item.getView(mContext, convertView, this);

        return view;
    }

}
