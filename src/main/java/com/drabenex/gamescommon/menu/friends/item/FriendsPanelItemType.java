package com.drabenex.gamescommon.menu.friends.item;

/**
 * Row kinds of the friends panel; the ordinal is the adapter's view type.
 */
public enum FriendsPanelItemType {
    SECTION(false),
    USER(true),
    CHAT(true),
    LOADING(false),
    MESSAGE(false),
    SEARCH(true),
    VIEW_MORE(true);

    private final boolean selectable;

    FriendsPanelItemType(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isSelectable() {
        return selectable;
    }
}
