/*
 * Lists the panel's sections, each with a title string resource and a color resource. Declaration
 * order is the order the sections appear in the list, because FriendsPanelItemList concatenates
 * them by iterating values().
 */
package com.drabenex.gamescommon.menu.friends;

import com.drabenex.R;

public enum FriendsPanelSection {
    CHATS               (R.string.chat_plural,R.color.blue_fb),             // Messages panel
    FRIENDS             (R.string.friend_plural, R.color.graySection),      // Default
    SUGGESTED           (R.string.suggested,R.color.blue_fb),               // Empty friend panel
    SEARCH_FRIENDS      (R.string.other_plural,R.color.graySection),        // Filtered Friend panel
    RECENT_FRIENDS      (R.string.recent_searches,R.color.graySection)      // Recent search panel

    ;

    /**
     * Both fields hold Android resource ids, not text or colour values.
     */
    private final int title;
    private final int color;

    private FriendsPanelSection(int title, int color){
        this.title = title;
        this.color = color;
    }

    public int getTitleRes(){
        return title;
    }

    public int getColorRes(){
    	return color;
    }
}
