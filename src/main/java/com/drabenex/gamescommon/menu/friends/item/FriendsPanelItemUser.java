/*
 * Builds a FriendsPanelUserView for the row, or reuses a recycled one, and fills it from the held
 * user on every getView. Equality and hash extend the base item's with the user id.
 */
package com.drabenex.gamescommon.menu.friends.item;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;
import com.drabenex.gamescommon.menu.friends.view.FriendsPanelUserView;
import com.drabenex.gamescommon.menu.friends.view.FriendsPanelUserView_;

/**
 * Row for one user, bound to a UserDTO.
 */
public class FriendsPanelItemUser extends FriendsPanelItem {

    protected UserDTO user;

    public FriendsPanelItemUser(FriendsPanelSection section, UserDTO user) {
        super(FriendsPanelItemType.USER, section);
        this.user = user;
    }

    public UserDTO getUser() {
        return user;
    }

    public View getView(Context context, View convertView, BaseAdapter adapter) {
        FriendsPanelUserView view;
        // The recycled view is cast directly, which relies on the adapter passing back only views
        // of the same row type.
        if (convertView == null) {
            view = FriendsPanelUserView_.build(context);
        } else {
            view = (FriendsPanelUserView) convertView;
        }
        view.loadData(user);
        return view;
    }

    /**
     * Equal when the section and the user id match, so a section never lists a user twice.
     */
    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj))
            return false;
        UserDTO other = ((FriendsPanelItemUser) obj).user;
        // Two rows without a user are equal; a row with a user never equals one without.
        if (user == null || other == null)
            return user == other;
        // A user with a null id never matches, not even the same user in another row.
        return user.getId() != null && user.getId().equals(other.getId());
    }

    @Override
    public int hashCode() {
        // Users without an id add 0, which agrees with equals: rows that are equal share the same
        // id.
        return 31 * super.hashCode() + (user != null && user.getId() != null ? user.getId().hashCode() : 0);
    }
}
