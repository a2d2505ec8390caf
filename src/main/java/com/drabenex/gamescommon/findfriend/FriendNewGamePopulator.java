/*
 * Turns user sections into a flat list of panel items that an adapter reads by position.
 * loadSections stores the sections and, in list mode, emits a header for each non-empty section
 * followed by one friend row per user; grid mode leaves the list empty. Size, item, view type,
 * enabled state and view are all resolved against that one mItems list. setListMode rebuilds it
 * from the stored sections, and loadSectionEmptyItem appends a message item to the last list
 * built.
 */
package com.drabenex.gamescommon.findfriend;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.drabenex.gamescommon.dialog.FriendsSectionItem;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelEmptyItem;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItem;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItemType;
import com.drabenex.gamescommon.profile.friends.FriendsListItem;
import com.drabenex.gamescommon.user.adapter.UserSection;

import java.util.ArrayList;
import java.util.List;

public class FriendNewGamePopulator implements IUserSectionPopulator {

    /**
     * Null until loadSections runs; getSize treats null as zero, but the other position-based
     * methods need it built.
     */
    private List<FriendsPanelItem> mItems;
    private boolean mListMode = true;
    private FriendsListFragment.Callbacks callbacks;
    private FriendsListItem.Callback friendsListItemCallback;
    private int mItemsPerRow = 3;
    private List<UserSection> sections;

    public FriendNewGamePopulator(  FriendsListItem.Callback friendsListItemCallback, FriendsListFragment.Callbacks callbacks) {
        this.friendsListItemCallback = friendsListItemCallback;
        this.callbacks = callbacks;
    }

    @Override
    public int getTypeSection(int position) {
        // The enum ordinal gives each item type a distinct integer to use as the adapter view
        // type.
        return mItems.get(position).getType().ordinal();
    }

    @Override
    public void loadSections(List<UserSection> sections) {
        this.sections = sections;

        if (mListMode) {
            createItemsList(sections);
        } else {
            createItemsGrid(sections);
        }

    }

    // Grid mode shows no items.
    private void createItemsGrid(List<UserSection> sections) {
        mItems = new ArrayList<FriendsPanelItem>();
    }

    private void createItemsList(List<UserSection> sections) {
        mItems = new ArrayList<FriendsPanelItem>();
        // For sections holding 2 and 0 users this yields 3 items, one header and two rows; the
        // empty section adds nothing, not even a header.
        for (UserSection section : sections) {
            List<? extends UserDTO> users = section.getUsers();
            if (!users.isEmpty()) {
                mItems.add(new FriendsSectionItem(section.getSection()));
                for (int j = 0; j < users.size(); j++) {
                    mItems.add(new FriendsListItem(FriendsPanelSection.FRIENDS, users.get(j), false, true,
                            callbacks, friendsListItemCallback));
                }
            }
        }
    }

    @Override
    public int getSize() {
        return mItems == null ? 0 : mItems.size();
    }

    public boolean isListMode() {
        return mListMode;
    }

    public void setListMode(boolean listMode) {
        this.mListMode = listMode;
        // Rebuilds from the sections last passed to loadSections, so this should follow at least
        // one loadSections call.
        loadSections(sections);
    }

    @Override
    public View populateView(Context context, View view, BaseAdapter adapter, int position) {
        return mItems.get(position).getView(context, view, adapter);
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    public void setItemsPerRow(int itemsPerRow) {
        this.mItemsPerRow = itemsPerRow;
    }

    @Override
    public boolean isEnabled(int position) {

        // Section headers are not selectable; every other item type is.
        return mItems.get(position).getType() == FriendsPanelItemType.SECTION ? false : true;
    }

    @Override
    public void loadSectionEmptyItem() {
        createEmptyItem();
    }

    private void createEmptyItem() {
        // Appends rather than replaces, so mItems must already exist from loadSections.
        mItems.add(new FriendsPanelEmptyItem(FriendsPanelItemType.MESSAGE, null));
    }
}
