package com.drabenex.gamescommon.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.gifting.dto.GiftActionDTO;
import com.drabenex.gamescommon.gifting.dto.GiftItemDTO;
import com.drabenex.gamescommon.gifting.dto.GiftsDTO;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.taskv2.ManagedAsyncTask;
import com.drabenex.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Gifts between friends. The inbox comes from GET /users/{id}/gifts; accepting an item (a gift
 * received, or a friend's ask, which sends them what they asked for) is PUT /users/{id}/gifts/{giftId};
 * sending or asking is POST /users/{id}/gifts to the friends picked in a Facebook game request,
 * which also notifies them. A friend is offered again for the same action only after its cooldown.
 */
@EBean(scope = EBean.Scope.Singleton)
public class GiftingManager {

    private static final String TAG = "GiftingManager";
    private static final String PREFERENCES_FILE = "gifting_manager";

    @RootContext
    protected Context mContext;

    @Bean
    protected CommonDataSource mCommonDataSource;

    @Bean
    protected FacebookManager mFacebookManager;

    public interface IGiftingResult {
        void onSuccess();

        void onError(Exception exception);
    }

    public interface IGiftingManagerListener {
        void onNewGifts(GiftsDTO result);
    }

    /**
     * Fetches the inbox; the listener is not called when the request fails.
     */
    public void checkNewGifts(Fragment fragment, final IGiftingManagerListener listener) {
        new ManagedAsyncTask<Fragment, GiftsDTO>() {
            @Override
            public Object doInBackground() {
                return mCommonDataSource.getGifts();
            }

            @Override
            protected void onPostExecute(Fragment currentHost, GiftsDTO result) {
                listener.onNewGifts(result);
            }
        }.execute(fragment);
    }

    /**
     * Accepts the received gift with this id, or every unread received gift when the id is null.
     */
    public void acceptReceivedGifts(Fragment fragment, final Long giftId, IGiftingResult result) {
        runInBackground(fragment, result, new Runnable() {
            @Override
            public void run() {
                if (giftId != null) {
                    acceptGift(giftId);
                } else {
                    acceptUnread(mCommonDataSource.getGifts().getGifts(), null);
                }
            }
        });
    }

    /**
     * Answers the ask with this id, or the unread asks of these friends when the id is null, then
     * sends the friends a Facebook request with the message.
     */
    public void acceptAskedGifts(final Fragment fragment, final String message, final Long giftId, final String[] facebookIds,
            final IGiftingResult result) {
        runInBackground(fragment, notifyingByFacebook(fragment, message, facebookIds, result), new Runnable() {
            @Override
            public void run() {
                if (giftId != null) {
                    acceptGift(giftId);
                } else {
                    acceptUnread(mCommonDataSource.getGifts().getAsks(), Arrays.asList(facebookIds));
                }
            }
        });
    }

    /**
     * Passes the result on, after a success sending the friends a Facebook request with the message.
     */
    private IGiftingResult notifyingByFacebook(final Fragment fragment, final String message, final String[] facebookIds,
            final IGiftingResult result) {
        return new IGiftingResult() {
            @Override
            public void onSuccess() {
                notifyByFacebook(fragment, message, facebookIds);
                result.onSuccess();
            }

            @Override
            public void onError(Exception exception) {
                result.onError(exception);
            }
        };
    }

    /**
     * Sends a gift to friends already chosen, then sends them a Facebook request with the message.
     */
    public void sendGiftToSelectedFriends(final Fragment fragment, final String message, final String[] facebookIds,
            final GiftItemDTO.GiftType type, final IGiftingResult result) {
        runInBackground(fragment, notifyingByFacebook(fragment, message, facebookIds, result), new Runnable() {
            @Override
            public void run() {
                mCommonDataSource.postGifts(new GiftActionDTO(GiftActionDTO.Action.SEND, type, facebookIds));
            }
        });
    }

    /**
     * Lets the user pick friends in a Facebook game request, then sends them the gift or the ask.
     * Friends who got the same action less than cooldownSeconds ago are left out.
     */
    public void chooseFromFBAndPostAction(final Fragment fragment, String message, final GiftActionDTO.Action action,
            final int cooldownSeconds, final GiftItemDTO.GiftType type, final IGiftingResult result) {
        final List<String> unavailable = getFriendsInCooldown(action, cooldownSeconds);
        mFacebookManager.sendMultipleRequest(fragment.getActivity(), message, unavailable.toArray(new String[unavailable.size()]),
                new FacebookManager.FacebookDialogRequestCallback<List<String>>() {
                    @Override
                    public void onCompleted(List<String> recipients) {
                        final List<String> receivers = new ArrayList<String>(recipients);
                        receivers.removeAll(unavailable);
                        runInBackground(fragment, result, new Runnable() {
                            @Override
                            public void run() {
                                if (!receivers.isEmpty()) {
                                    mCommonDataSource.postGifts(new GiftActionDTO(action, type,
                                            receivers.toArray(new String[receivers.size()])));
                                    saveActionTime(action, receivers);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String message) {
                        result.onError(new Exception(message));
                    }

                    @Override
                    public void onCancel() {
                        result.onError(new Exception("Facebook request cancelled"));
                    }
                });
    }

    private void acceptGift(long giftId) {
        mCommonDataSource.putGift(giftId, new GiftActionDTO(GiftActionDTO.Action.ACCEPT));
    }

    /**
     * Accepts each unread item, only those sent by these Facebook ids when they are given.
     */
    private void acceptUnread(GiftsDTO.Gift[] items, List<String> senderFacebookIds) {
        if (items == null) {
            return;
        }
        for (GiftsDTO.Gift item : items) {
            if (item.getState() != GiftsDTO.GiftState.READ
                    && (senderFacebookIds == null || senderFacebookIds.contains(item.getSender().getFacebook_id()))) {
                acceptGift(item.getId());
            }
        }
    }

    private void notifyByFacebook(Fragment fragment, String message, String[] facebookIds) {
        if (fragment.getActivity() == null || facebookIds == null || facebookIds.length == 0) {
            return;
        }
        mFacebookManager.sendGift(fragment.getActivity(), message, facebookIds,
                new FacebookManager.FacebookDialogRequestCallback<List<String>>() {
                    @Override
                    public void onCompleted(List<String> result) {
                    }

                    @Override
                    public void onError(String message) {
                        Logger.d(TAG, "Facebook request failed: " + message);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void runInBackground(Fragment fragment, final IGiftingResult result, final Runnable request) {
        new ManagedAsyncTask<Fragment, Void>() {
            @Override
            public Object doInBackground() {
                request.run();
                return null;
            }

            @Override
            protected void onPostExecute(Fragment currentHost, Void ignored) {
                result.onSuccess();
            }

            @Override
            protected void onException(Fragment currentHost, Exception exception) {
                super.onException(currentHost, exception);
                result.onError(exception);
            }
        }.execute(fragment);
    }

    private List<String> getFriendsInCooldown(GiftActionDTO.Action action, int cooldownSeconds) {
        List<String> friends = new ArrayList<String>();
        String prefix = action.name() + "_";
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : getPreferences().getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix) && now - (Long) entry.getValue() < cooldownSeconds * 1000L) {
                friends.add(entry.getKey().substring(prefix.length()));
            }
        }
        return friends;
    }

    private void saveActionTime(GiftActionDTO.Action action, List<String> facebookIds) {
        SharedPreferences.Editor editor = getPreferences().edit();
        long now = System.currentTimeMillis();
        for (String facebookId : facebookIds) {
            editor.putLong(action.name() + "_" + facebookId, now);
        }
        editor.apply();
    }

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }
}
