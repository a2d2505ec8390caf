/*
 * Singleton that wraps the chat REST endpoints in authenticated requests and keeps a local
 * ChatHistory cache for each opponent. afterInject must run before any other call: it gives the
 * client its rest template, creates the DAO and registers the bean for push notifications. A
 * NEW_MESSAGE push for a user whose chat is not the registered current chat starts the background
 * updateHistoryIfOld, which refetches page 1 when the cached sync date predates the given activity
 * date and stores only its newest 25 messages through saveChatHistory. saveChatHistoryAppend
 * instead merges pages without a limit and sets mChatHystoryUnlimited, after which both
 * updateHistoryIfOld variants return at once, so the truncating refresh cannot overwrite the
 * merged history.
 */
package com.drabenex.gamescommon.datasource;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.drabenex.gamescommon.DrabenexGamesDataSource;
import com.drabenex.gamescommon.database.dao.ChatHistoryDao;
import com.drabenex.gamescommon.database.entity.ChatHistory;
import com.drabenex.gamescommon.datasource.client.CommonClient;
import com.drabenex.gamescommon.datasource.dto.MessageDTO;
import com.drabenex.gamescommon.datasource.dto.MessageListDTO;
import com.drabenex.gamescommon.datasource.errorhandler.CommonErrorHandler;
import com.drabenex.gamescommon.menu.friends.FriendsPanelDataManager;
import com.drabenex.gamescommon.notification.INotificationListener;
import com.drabenex.gamescommon.notification.NotificationListenerBinder;
import com.drabenex.tools.api.datasource.APIDataSource;
import com.drabenex.tools.api.datasource.URLManager;
import com.drabenex.tools.api.errorhandler.APIErrorHandler;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.utils.ServerUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;

@EBean(scope = EBean.Scope.Singleton)
public class ChatDataSource extends DrabenexGamesDataSource implements INotificationListener{

    /**
     * Upper limit on the messages saveChatHistory keeps; it always keeps the tail of the server
     * list.
     */
    private final int CHAT_HISTORY_SIZE = 25;

    @RestService
    protected CommonClient mClient;

    @Bean
    protected URLManager mURLManager;

    @Bean
    protected FriendsPanelDataManager mFriendsPanelDataManager;

    @Bean
    NotificationListenerBinder mNotificationListenerBinder;

    private ChatHistoryDao chatHistoryDao;
    /**
     * The chat screen now showing, if any; notifications for the user it claims are not cached in
     * the background.
     */
    private ICurrentChat currentChat;
    /**
     * Set by saveChatHistoryAppend and never cleared in this class; while true, both
     * updateHistoryIfOld variants do nothing.
     */
    private boolean mChatHystoryUnlimited = false;

    public interface OnUpdateFinishedListener {
        void onUpdateFinished();
    }

    public interface ICurrentChat {
        boolean isCurrentChat(long userId);
    }

    @AfterInject
    public void afterInject() {
        // The client receives the base class's rest template before any request, so every call
        // shares that template's configuration.
        mClient.setRestTemplate(getRestTemplate());
        chatHistoryDao = new ChatHistoryDao(mContext);
        // From here on onNewNotification receives push data for this singleton.
        mNotificationListenerBinder.addListener(this);
    }

    @Override
    protected APIErrorHandler getErrorHandler() {
        return new CommonErrorHandler();
    }

    @Override
    public void refreshBaseURL() {
        mClient.setRootUrl(mURLManager.getBaseURL());
    }

    public void registerCurrentChat(ICurrentChat pCurrentChat) {
        this.currentChat = pCurrentChat;
    }

    public void unregisterCurrentChat(ICurrentChat pCurrentChat) {
        // The reference is cleared only when the same instance unregisters, so a screen that
        // closes late cannot erase a newer screen's registration.
        if (currentChat == pCurrentChat) currentChat = null;
    }

    public MessageListDTO getChatMessagesUnified(final long opponenId, final int page, final long lastSyncDateSeconds) {
        // Defaults skipReset to false; updateHistoryIfOld passes true instead.
        return getChatMessagesUnified(opponenId, page, lastSyncDateSeconds, false);
    }

    public MessageListDTO getChatMessagesUnified(final long opponenId, final int page, final long lastSyncDateSeconds, final boolean skipReset) {
        return doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<MessageListDTO>() {
            @Override
            public MessageListDTO run() {
                // The current user id is read when the runnable executes, not when the request is
                // built.
                return mClient.getChatMessagesUnified(mCredentialsManager.getUserId(), opponenId, page, lastSyncDateSeconds, skipReset);
            }
        });
    }

    public MessageListDTO resetChatAlertsUnified(final long opponetId) {
        return doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<MessageListDTO>() {
            @Override
            public MessageListDTO run() {
                return mClient.resetChatAlertUnified(mCredentialsManager.getUserId(), opponetId);
            }
        });
    }

    public void postChatMessage(final long opponent, final String message) {
        doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                MessageDTO newMessage = new MessageDTO();
                newMessage.setMessage(message);
                mClient.postChatMessage(mCredentialsManager.getUserId(), opponent, newMessage);
                return null;
            }
        });
    }

    /**
     * Unlike postChatMessage, this form also sends the game id to the unified endpoint.
     */
    public void postChatMessageUnified(final long gameId, final long opponent, final String message) {
        doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                MessageDTO newMessage = new MessageDTO();
                newMessage.setMessage(message);
                mClient.postChatMessageUnified(gameId, mCredentialsManager.getUserId(), opponent, newMessage);
                return null;
            }
        });
    }

    public void deleteChatMessage(final long opponetId, final long messageId) {
        doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mClient.deleteMessage(mCredentialsManager.getUserId(), opponetId, messageId);
                return null;
            }
        });

    }

    public void deleteAllChatMessages(final long opponetId) {
        doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mClient.deleteAllChats(mCredentialsManager.getUserId(), opponetId);
                return null;
            }
        });
    }

    public void saveChatHistory(MessageListDTO messageListDTO, Long otherUserId) {
        saveChatHistory(messageListDTO, otherUserId, chatHistoryDao);
    }

    public void saveChatHistory(MessageListDTO messageListDTO, Long otherUserId, ChatHistoryDao chatHistoryDao) {
        // Does nothing when the DAO is missing or the list is null or empty; messageListDTO itself
        // must not be null.
        if (chatHistoryDao != null && messageListDTO.getList() != null && messageListDTO.getList().size() > 0) {
            ArrayList<MessageDTO> messagesToSave = new ArrayList<MessageDTO>();

            int firstItem = 0;
            List<MessageDTO> otherList = messageListDTO.getList();
            // Keeps only the newest CHAT_HISTORY_SIZE entries: for 40 messages firstItem is 40 -
            // 25 = 15, so indices 15 to 39 are saved; for 10 messages firstItem stays 0 and all
            // are saved.
            if (otherList.size() > CHAT_HISTORY_SIZE) firstItem = otherList.size() - CHAT_HISTORY_SIZE;

            for (int i = firstItem; i < otherList.size(); i++) messagesToSave.add(otherList.get(i));

            // An existing row is replaced only under the date check below; a missing row is always
            // created.
            ChatHistory history = chatHistoryDao.findById(ChatHistory.class, otherUserId);
            if (history == null) {
                ChatHistory newHistory = new ChatHistory();
                newHistory.setId(otherUserId);
                newHistory.setMessageList(messagesToSave);
                newHistory.setSyncDate(ServerUtils.getServerTimeNow(mContext));
                newHistory.setFriend(messageListDTO.isFriend());
                newHistory.setBlocked(messageListDTO.isBlocked());
                newHistory.setUserIsBlocked(messageListDTO.isUserIsBlocked());
                newHistory.setLastActivity(messageListDTO.getLastSeen());
                newHistory.setFacebookId(messageListDTO.getOpponentFacebookId());
                chatHistoryDao.createOrUpdate(ChatHistory.class, newHistory);
            } else {
                boolean updateHistory = false;
                List<MessageDTO> savedMessages = history.getMessageList();
                // A null or empty cached list is always overwritten.
                if (savedMessages != null && savedMessages.size() > 0) {
                    MessageDTO savedLastMessage = savedMessages.get(savedMessages.size() - 1);
                    Date savedLastMessageDate = savedLastMessage.getParsedDate();

                    MessageDTO lastMessage = messagesToSave.get(messagesToSave.size() - 1);
                    Date lastMessageDate = lastMessage.getParsedDate();

                    // Assumes both lists run oldest to newest, so the last element is the latest;
                    // if the fetched last message is not strictly newer, the row and its sync date
                    // stay unchanged and a later updateHistoryIfOld may refetch again.
                    if (lastMessageDate.after(savedLastMessageDate)) updateHistory = true;
                } else updateHistory = true;

                if (updateHistory) {
                    history.setMessageList(messagesToSave);
                    history.setSyncDate(ServerUtils.getServerTimeNow(mContext));
                    history.setFriend(messageListDTO.isFriend());
                    history.setBlocked(messageListDTO.isBlocked());
                    history.setUserIsBlocked(messageListDTO.isUserIsBlocked());
                    history.setLastActivity(messageListDTO.getLastSeen());
                    history.setFacebookId(messageListDTO.getOpponentFacebookId());
                    chatHistoryDao.createOrUpdate(ChatHistory.class, history);
                }
            }
        }
    }

    public void saveChatHistoryAppend(MessageListDTO messageListDTO, Long otherUserId, ChatHistoryDao chatHistoryDao) {
        // The flag is set before the checks, so even a call that saves nothing disables
        // updateHistoryIfOld.
        mChatHystoryUnlimited = true;
        if (chatHistoryDao != null && messageListDTO.getList() != null && messageListDTO.getList().size() > 0) {

            List<MessageDTO> newMessagesList = messageListDTO.getList();

            ChatHistory history = chatHistoryDao.findById(ChatHistory.class, otherUserId);
            if (history == null) {
                ChatHistory newHistory = new ChatHistory();
                newHistory.setId(otherUserId);
                newHistory.setMessageList(newMessagesList);
                newHistory.setSyncDate(ServerUtils.getServerTimeNow(mContext));
                newHistory.setFriend(messageListDTO.isFriend());
                newHistory.setBlocked(messageListDTO.isBlocked());
                newHistory.setUserIsBlocked(messageListDTO.isUserIsBlocked());
                newHistory.setLastActivity(messageListDTO.getLastSeen());
                newHistory.setFacebookId(messageListDTO.getOpponentFacebookId());
                chatHistoryDao.createOrUpdate(ChatHistory.class, newHistory);
            } else {
                boolean updateHistory = false;
                List<MessageDTO> savedMessages = history.getMessageList();
                if ((savedMessages != null) && (savedMessages.size() > 0)) {

                    Date savedFirstMessageDate = savedMessages.get(0).getParsedDate();
                    Date savedLastMessageDate = savedMessages.get(savedMessages.size() - 1).getParsedDate();

                    Date firstMessageDate = newMessagesList.get(0).getParsedDate();
                    Date lastMessageDate = newMessagesList.get(newMessagesList.size() - 1).getParsedDate();

                            //Different pages
                    if (savedFirstMessageDate.after(lastMessageDate)) {
                        updateHistory = true;
                        newMessagesList.addAll(savedMessages);
                    }else if (firstMessageDate.after(savedLastMessageDate)) {
                        updateHistory = true;
                        savedMessages.addAll(newMessagesList);
                        newMessagesList = savedMessages;
                            //Same page
                    }else {
                            //add messages after the last saved message date in the current page
                        for (MessageDTO messageToAppend: newMessagesList) {
                            if (messageToAppend.getParsedDate().after(savedLastMessageDate)) {
                                savedMessages.add(messageToAppend);
                                updateHistory = true;
                            }
                        }
                        newMessagesList = savedMessages;
                    }
                } else {
                    // With no usable cached messages, the new page is stored unchanged.
                    updateHistory = true;
                }

                if (updateHistory) {
                    history.setMessageList(newMessagesList);
                    history.setSyncDate(ServerUtils.getServerTimeNow(mContext));
                    history.setFriend(messageListDTO.isFriend());
                    history.setBlocked(messageListDTO.isBlocked());
                    history.setUserIsBlocked(messageListDTO.isUserIsBlocked());
                    history.setLastActivity(messageListDTO.getLastSeen());
                    history.setFacebookId(messageListDTO.getOpponentFacebookId());
                    chatHistoryDao.createOrUpdate(ChatHistory.class, history);
                }
            }
        }
    }

    public ChatHistory getChatHistory(Long otherUserId) {
        return getChatHistory(otherUserId, chatHistoryDao);
    }

    public ChatHistory getChatHistory(Long otherUserId, ChatHistoryDao chatHistoryDao) {
        // A missing DAO yields null, the same result as no stored row.
        if (chatHistoryDao != null) return chatHistoryDao.findById(ChatHistory.class, otherUserId);
        else return null;
    }

    public void updateFriendInHistory(boolean isFriend, Long otherUserId) {
        if (chatHistoryDao != null) {
            ChatHistory history = chatHistoryDao.findById(ChatHistory.class, otherUserId);
            // Only an existing row is updated; no row is created for an unknown user.
            if (history != null) {
                history.setFriend(isFriend);
                chatHistoryDao.createOrUpdate(ChatHistory.class, history);
            }
        }
    }

    public void updateUserBlockedInHistory(boolean userBlocked, Long otherUserId) {
        if (chatHistoryDao != null) {
            ChatHistory history = chatHistoryDao.findById(ChatHistory.class, otherUserId);
            if (history != null) {
                // Sets isBlocked, leaving isUserIsBlocked unchanged.
                history.setBlocked(userBlocked);
                chatHistoryDao.createOrUpdate(ChatHistory.class, history);
            }
        }
    }

    public boolean deleteHistory(Long otherUserId) {
        boolean ok = false;
        if (chatHistoryDao != null) {
            ok = chatHistoryDao.deleteById(ChatHistory.class, otherUserId);
            // The friends panel drops the chat header only when the row was actually deleted.
            if (ok) mFriendsPanelDataManager.removeChatHeader(otherUserId);
        }
        return ok;
    }

    public boolean updateHistoryIfOld(FragmentActivity fragmentActivity, final Long otherUserId, final Date lastActivityDate, final OnUpdateFinishedListener onUpdateFinishedListener) {

        // Returns false, reporting that no fetch was started.
        if (mChatHystoryUnlimited) return false;

        boolean updateStarted = false;
        if (chatHistoryDao != null && fragmentActivity != null) {
            // The lock covers only the lookup and task launch here; the fetch and save run later
            // in the task, outside it.
            synchronized (chatHistoryDao) {
                ChatHistory currentChatHistory = chatHistoryDao.findById(ChatHistory.class, otherUserId);
                // Refetch when no row exists or its sync date is strictly earlier than
                // lastActivityDate.
                if ((currentChatHistory == null) || ((currentChatHistory != null) && (currentChatHistory.getSyncDate().before(lastActivityDate)))) {

                    AuthDialogErrorManagedAsyncTask<FragmentActivity, MessageListDTO> getMessages = new AuthDialogErrorManagedAsyncTask<FragmentActivity, MessageListDTO>() {
                        @Override
                        public MessageListDTO doInBackground() throws Exception {
                            // Errors in this refresh are not shown to the user.
                            setShowError(false);
                            // Requests page 1 with a last-sync time of 0 seconds (epoch divided by
                            // 1000) and skipReset true.
                            return getChatMessagesUnified(otherUserId, 1, new Date(0).getTime() / 1000, true);
                        }

                        @Override
                        protected void onPostExecute(FragmentActivity currentHost, MessageListDTO result) {
                            super.onPostExecute(currentHost, result);
                            saveChatHistory(result, otherUserId);
                            // The listener runs after the save, so it can read the updated cache.
                            if (onUpdateFinishedListener != null) onUpdateFinishedListener.onUpdateFinished();
                        }
                    };
                    // True means a fetch was launched, not that the stored history changed.
                    updateStarted = true;
                    getMessages.execute(fragmentActivity);
                }
            }
        }
        return updateStarted;
    }

    @Background()
    public void updateHistoryIfOld(final Long otherUserId, final Date lastActivityDate, final OnUpdateFinishedListener onUpdateFinishedListener) {

        if (mChatHystoryUnlimited) return;

        if (chatHistoryDao != null) {
            synchronized (chatHistoryDao) {
                ChatHistory currentChatHistory = chatHistoryDao.findById(ChatHistory.class, otherUserId);
                // Same staleness rule as the task-based variant: missing row, or a sync date
                // before lastActivityDate.
                if ((currentChatHistory == null) || ((currentChatHistory != null) && (currentChatHistory.getSyncDate().before(lastActivityDate)))) {

                    MessageListDTO messageList = null;
                    try {
                        messageList = getChatMessagesUnified(otherUserId, 1, new Date(0).getTime() / 1000, true);
                    } catch (Exception ex) {
                        // A failed fetch ends quietly, without saving or calling the listener.
                        return;
                    }

                    saveChatHistory(messageList, otherUserId);
                    if (onUpdateFinishedListener != null) onUpdateFinishedListener.onUpdateFinished();
                }
            }
        }
    }

    @Override
    public boolean onNewNotification(Bundle data) {
        String type = data.getString("data.TYPE");
        // isEmpty guards against a missing type before comparing it with "NEW_MESSAGE".
        if (!TextUtils.isEmpty(type) && type.equals("NEW_MESSAGE")) {

            long userId = 0;
            try {
                userId = Long.parseLong(data.getString("data.U"));
            } catch (NumberFormatException ex) {
                // A missing or non-numeric sender id makes parseLong throw NumberFormatException,
                // so the notification is skipped.
                return false;
            }

            // Passing the current time as the activity date means any row synced before now is
            // refetched, unless that user's chat is the one now open.
            if ((currentChat == null) || !currentChat.isCurrentChat(userId))
                updateHistoryIfOld(userId, new Date(), null);
        }

        // Returns false on every path, whether or not a refresh was started.
        return false;
    }
}
