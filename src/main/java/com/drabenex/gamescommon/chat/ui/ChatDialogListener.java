package com.drabenex.gamescommon.chat.ui;

/**
 * What the user picked in ChatDialogFragment's menu.
 */
public interface ChatDialogListener {
    void onDismiss();

    void onAddFriend();

    void onRemoveFriend();

    void onBlockFriend();

    void onUnblockFriend();

    void onDeleteChat();
}
