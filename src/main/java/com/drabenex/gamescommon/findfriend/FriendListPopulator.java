/*
 * Flattens UserSection groups into one list of FriendsPanelItem rows for an adapter that reads
 * sizes, view types and views by position. Each section with users adds an optional header row and
 * one FriendsListItem per user. For example, sections of 2, 0 and 1 users give 5 rows with headers
 * (header, 2 users, header, 1 user) and 3 rows without.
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

public class FriendListPopulator implements IUserSectionPopulator {
    private List<FriendsPanelItem> mItems;
    private FriendsListFragment.Callbacks mCallbacksFragment;
    private FriendsListItem.Callback mCallbacksItem;
    /**
     * showAction and showInvite are copied into every FriendsListItem built, so a change applies
     * only to rows created later.
     */
    private boolean showAction = false;
    private boolean showInvite = true;
    private List<UserSection> sections;

    private boolean showHeader = true;

    public FriendListPopulator(FriendsListFragment.Callbacks callbacksFragment,
                               FriendsListItem.Callback callbackItem,
                               boolean showActions, boolean showInvite) {
        mCallbacksFragment = callbacksFragment;
        mCallbacksItem = callbackItem;
        showAction = showActions;
        this.showInvite = showInvite;
    }

    @Override
    public void loadSections(List<UserSection> sections) {
        this.sections = sections;
        createItemsList(sections);
    }

    @Override
    public void loadSectionEmptyItem() {
        createEmptyItem();
    }

    /**
     * Rebuilds from the stored sections when there are any. A message row added earlier by
     * loadSectionEmptyItem is dropped by the rebuild.
     */
    public void showHeaders(boolean show) {
        showHeader = show;
        if (sections != null) {
          createItemsList(sections);
        }
    }

    private void createItemsList(List<UserSection> sections) {
        mItems = new ArrayList<FriendsPanelItem>();
        for (final UserSection section : sections) {
            if (!section.getUsers().isEmpty()) {
                if(showHeader) {
                    mItems.add(new FriendsSectionItem(section.getSection()));
                }
                List<? extends UserDTO> users = section.getUsers();
                for (int j = 0; j < users.size(); j++) {
                    // Every user row is tagged FRIENDS, whatever section it sits under.
                    mItems.add(new FriendsListItem(FriendsPanelSection.FRIENDS, users.get(j), showAction, showInvite, mCallbacksFragment, mCallbacksItem));
                }
            }
        }
    }

    /**
     * Appends to mItems, which only createItemsList assigns, so loadSections must run first.
     */
    private void createEmptyItem() {
        mItems.add(new FriendsPanelEmptyItem(FriendsPanelItemType.MESSAGE, null));
    }

    public int getSize() {
        return mItems.size();
    }

    public int getTypeSection(int position) {
        // The enum ordinal of the row type, used as the adapter view type.
        return mItems.get(position).getType().ordinal();
    }

    public View populateView(Context context, View convertView, BaseAdapter adapter, int position) {
        return mItems.get(position).getView(context, convertView, adapter);
    }

    public Object getItem(int position) {
        return mItems.get(position);
    }

    public boolean isEnabled(int position) {
        // Section header rows are disabled so they cannot be clicked, and every other row type is
        // enabled.
        return mItems.get(position).getType() != FriendsPanelItemType.SECTION;
    }
}
