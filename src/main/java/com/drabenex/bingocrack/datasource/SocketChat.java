/*
 * Singleton chat session built on the bingo events manager. startChat reads the user's identity
 * from the credentials, registers a listener for "chat_msg" events, and resets the listener,
 * message and mute lists with a local welcome entry first. Each incoming message from an unmuted
 * sender is stored, and the running unread total is pushed to every listener. getMessages resets
 * that total to zero. stopChat unregisters the listener and nulls the lists, so the list-based
 * calls need startChat to have run first.
 */
package com.drabenex.bingocrack.datasource;

import android.content.Context;

import com.drabenex.R;
import com.drabenex.bingocrack.datasource.dto.ChatMessageSDTO;
import com.drabenex.bingocrack.datasource.dto.SocialUserSDTO;
import com.drabenex.bingocrack.datasource.events.BingoEventsManager;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class SocketChat {

    /**
     * Receives the current unread total each time a new message is accepted.
     */
    public interface ISocketChatEvents {
        void onNewMessage(int cantMessages);
    }
    @Bean
    BingoEventsManager mEventsManager;

    @Bean
    CredentialsManager mCredentialsManager;

    @RootContext
    Context mContext;

    private boolean isReady = false;
    private boolean mIsGameEnded = false;
    private ArrayList<ISocketChatEvents> mSocketChatEvents;
    private ArrayList<ChatMessageSDTO> mMessages;

    private BingoEventsManager.IEventListener<ChatMessageSDTO> mEventListener = new BingoEventsManager.IEventListener<ChatMessageSDTO>() {
        @Override
        public void onNewEvent(ChatMessageSDTO event) {
            // Drops null events and those whose sender id is muted. Listeners get the running
            // unread total, not just the new message: two arrivals with no getMessages call in
            // between notify 1 and then 2.
            if (event != null && !isUserMuted(event.getUser().getId())) {
                mUnreadMessages++;
                mMessages.add(event);

                setChatCount(mUnreadMessages);
            }
        }
    };

    private SocialUserSDTO mCurrentUser = new SocialUserSDTO();

    /**
     * Prefers the Facebook name and falls back to the stored username when it is null or empty.
     */
    private void checkUser() {
        mCurrentUser.setFacebook_id(mCredentialsManager.getFacebookId());
        mCurrentUser.setId(mCredentialsManager.getUserId());

        String username = mCredentialsManager.getFacebookName();
        if (username == null || username.equals("")) {
            username = mCredentialsManager.getUsername();
        }
        mCurrentUser.setUsername(username);
    }

    /**
     * Initialised here so mute checks work before startChat; startChat replaces this list and
     * stopChat sets it to null.
     */
    private ArrayList<Long> mBlockedUsers = new ArrayList<Long>();
    private int mUnreadMessages = 0;

    public void startChat() {
        checkUser();

        mEventsManager.register(mEventListener, "chat_msg");
        mEventsManager.registerChatUser(mCurrentUser);

        // All three lists are rebuilt on every start, so listeners, messages and mutes from a
        // previous session are dropped.
        mSocketChatEvents = new ArrayList<ISocketChatEvents>();
        mMessages = new ArrayList<ChatMessageSDTO>();
        mBlockedUsers = new ArrayList<Long>();

        // A local welcome entry with an empty sender is placed first. It is not sent through the
        // events manager and does not count as unread.
        ChatMessageSDTO message = new ChatMessageSDTO();
        message.setMessage(mContext.getString(R.string.welcome_chat, mContext.getString(com.drabenex.bingocrack.lite.R.string.app_name)));
        message.setUser(new SocialUserSDTO());
        mMessages.add(message);

        isReady = true;
        mIsGameEnded = false;
    }

    public void stopChat() {
        isReady = false;
        mIsGameEnded = true;
        // The listener is unregistered before the lists are nulled, so the callback doesn't run on
        // a stopped chat. After this, isUserMuted, muteUser and unMuteUser need startChat again
        // because the blocked list is null.
        mEventsManager.unregister(mEventListener, "chat_msg");
        mMessages = null;
        mUnreadMessages = 0;
        mSocketChatEvents = null;
        mBlockedUsers = null;
    }

    public void addListener(ISocketChatEvents chatEvents) {
        // Ignored while the chat is stopped, so listeners must be added after startChat.
        if (mSocketChatEvents != null) {
            mSocketChatEvents.add(chatEvents);
        }
    }

    public void removeListener(ISocketChatEvents chatEvents) {
        if (mSocketChatEvents != null && mSocketChatEvents.contains(chatEvents)) {
            mSocketChatEvents.remove(chatEvents);
        }
    }

    public boolean sendMessage(String message) {
        // Blank or whitespace-only text is refused without calling the events manager. Otherwise
        // the message is sent as the current user and the events manager's result is returned.
        if(message != null && message.trim().length() != 0) {
            ChatMessageSDTO messageDTO = new ChatMessageSDTO();
            messageDTO.setUser(mCurrentUser);
            messageDTO.setMessage(message);
            return mEventsManager.sendMessage(messageDTO);
        }
        else{
            return false;
        }
    }

    public ArrayList<ChatMessageSDTO> getMessages() {
        // Fetching the list counts as reading every message, so the unread total restarts at zero.
        // The returned list is the live one, and later arrivals appear in it.
        mUnreadMessages = 0;
        return mMessages;
    }

    public SocialUserSDTO getUser() {
        return mCurrentUser;
    }

    public void setChatCount(int cant) {
        if (mSocketChatEvents != null) {
            for (ISocketChatEvents chatEvent : mSocketChatEvents) {
                chatEvent.onNewMessage(cant);
            }
        }
    }

    public boolean isUserMuted(Long id) {
        // contains uses Long.equals, so boxed ids compare by value.
        return mBlockedUsers.contains(id);
    }

    public void muteUser(Long id) {
        mBlockedUsers.add(id);
    }

    public void unMuteUser(Long id) {
        if (isUserMuted(id)) {
            // With a Long argument this calls remove(Object), which removes the matching id rather
            // than an index.
            mBlockedUsers.remove(id);
        }
    }

    public boolean isReady() {
        return this.isReady;
    }

    public boolean isGameEnded(){
        return mIsGameEnded;
    }

    /**
     * Marks the game ended without stopping the chat; only startChat clears the flag again.
     */
    public void onGameEnded(){
        mIsGameEnded = true;
    }
}
