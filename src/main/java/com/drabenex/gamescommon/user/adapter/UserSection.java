/*
 * Holds one friends-panel section with its users and invite-all flag. It can produce a narrowed
 * copy holding only the users whose visible name contains a search query.
 */
package com.drabenex.gamescommon.user.adapter;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserSection {

    FriendsPanelSection section;
    List<? extends UserDTO> users;
    boolean showInviteAll;

    public FriendsPanelSection getSection() {
        return section;
    }

    public void setSection(FriendsPanelSection section) {
        this.section = section;
    }

    public List<? extends UserDTO> getUsers() {
        return users;
    }

    public void setUsers(List<? extends UserDTO> users) {
        this.users = users;
    }

    public boolean isShowInviteAll() {
        return showInviteAll;
    }

    public void setShowInviteAll(boolean showInviteAll) {
        this.showInviteAll = showInviteAll;
    }

    public UserSection filterSection(CharSequence query) {
        List<UserDTO> filteredList = new ArrayList<>();
        for (UserDTO user : users) {
            // The visible name joins the username and, when shown, the Facebook name with no
            // separator, so a query spanning the join can match.
            String visibleName = String.valueOf(user.getUsername());
            if(user.getFb_show_name())
                visibleName += user.getFacebook_name();
            // The query is matched literally, ignoring case
            Pattern pattern = Pattern.compile(Pattern.quote(query.toString()), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(visibleName);
            if(matcher.find())
                filteredList.add(user);
        }
        // Returns null rather than an empty section when nothing matches, so callers must check
        // for it, while an empty query matches every user. The copy shares the same section object
        // and invite-all flag.
        UserSection output = null;
        if (!filteredList.isEmpty()) {
            output = new UserSection();
            output.setSection(this.section);
            output.setShowInviteAll(showInviteAll);
            output.setUsers(filteredList);
        }
        return output;
    }

}
