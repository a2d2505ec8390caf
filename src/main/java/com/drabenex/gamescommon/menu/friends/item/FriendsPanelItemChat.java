/*
 * Row showing one chat header in the list. It reuses a recycled FriendsPanelChatView or builds
 * one, then binds the header. Equality extends the base check by comparing the header's user id,
 * so appending a chat for a user already in the section is skipped.
 */
package com.drabenex.gamescommon.menu.friends.item;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.drabenex.gamescommon.datasource.dto.ChatHeaderDTO;
import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;
import com.drabenex.gamescommon.menu.friends.view.FriendsPanelChatView;
import com.drabenex.gamescommon.menu.friends.view.FriendsPanelChatView_;

public class FriendsPanelItemChat extends FriendsPanelItem {

    protected ChatHeaderDTO chatHeader;

    public FriendsPanelItemChat(FriendsPanelSection section, ChatHeaderDTO chatHeader) {
        super(FriendsPanelItemType.CHAT, section);
        this.chatHeader = chatHeader;
    }

    public ChatHeaderDTO getChatHeader() {
        return chatHeader;
    }

    public void setChatHeader(ChatHeaderDTO chatHeader) {
        this.chatHeader = chatHeader;
    }

    public View getView(Context context, View convertView, BaseAdapter adapter){

        FriendsPanelChatView view;
        if (convertView==null){
            view = FriendsPanelChatView_.build(context);
        } else{
            // The cast relies on recycled views coming only from rows with the same type, CHAT.
            view = (FriendsPanelChatView)convertView;
        }
        // Data is bound on every call because a recycled view may still show another chat.
        view.loadData(chatHeader);
        return view;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The base check already ensures the same class, section and CHAT type.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        FriendsPanelItemChat other = (FriendsPanelItemChat) obj;
        if (chatHeader == null) {
            if (other.chatHeader != null)
                return false;
        } else if (!chatHeader.getUser().getId().equals(other.chatHeader.getUser().getId()))
            return false;
        return true;
    }
}
