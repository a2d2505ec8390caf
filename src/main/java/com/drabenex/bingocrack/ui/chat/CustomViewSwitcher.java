package com.drabenex.bingocrack.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewSwitcher;

/**
 * Avatar switcher of a chat row; it remembers the user of the row so a tap can mute that user.
 */
public class CustomViewSwitcher extends ViewSwitcher {

    private Long mUserId;
    private String mUserName;

    public CustomViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Long getUserId() {
        return mUserId;
    }

    public void setUserId(Long userId) {
        this.mUserId = userId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }
}
