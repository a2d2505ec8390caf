/*
 * Wraps the Facebook Android SDK in one app-wide singleton that handles login with read and
 * publish permissions, Graph API reads of the current user, friends and covers, game request and
 * feed dialogs, feed posting and logout. afterInject runs once after the context is injected. It
 * initialises the SDK and registers a shared CallbackManager, and login and dialog results reach
 * this class only when the host activity forwards its onActivityResult calls. Login outcomes pass
 * through LoginCallback to the listener set by the latest login call, and a pending action can
 * chain a publish-permission login after a read login. The current user, friend list and per-user
 * covers are cached in fields; clean empties the user and friend caches.
 */
package com.drabenex.tools.social.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.drabenex.tools.social.facebook.graph.FacebookCover;
import com.drabenex.tools.social.facebook.graph.FacebookUser;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;
import com.drabenex.utils.Logger;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.internal.ShareFeedContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EBean(scope = EBean.Scope.Singleton)
public class FacebookManager {


    /**
     * The host Application must implement this to supply the Facebook app id; afterInject checks
     * the injected context against it and throws if it does not.
     */
    public interface IApplicationFBManager {
        public String getFBAppID();
    }

    /**
     * Receives the outcome of a login or share flow; LoginCallback drops its reference after the
     * first outcome, so a listener hears at most one result from it.
     */
    public interface IFacebookListener {
        void onError(String message);

        void onComplete();

        void onCancel();
    }

    /**
     * Outcome of a dialog the user can dismiss, so cancel is reported separately from errors.
     */
    public interface FacebookDialogRequestCallback<T> {
        void onCompleted(T result);

        void onError(String message);

        void onCancel();

    }

    /**
     * Outcome of a Graph API read; there is no cancel path because no UI is involved.
     */
    public interface FacebookRequestCallback<T> {
        void onCompleted(T result);

        void onError(String message);
    }

    /**
     * A step deferred until a login succeeds; LoginCallback.onSuccess runs it in place of
     * notifying the listener.
     */
    private interface PendingAction {
        void executeAction();
    }

    /**
     * Shared by the LoginManager registration and every dialog registered here; it only delivers
     * results when onActivityResult feeds it.
     */
    private CallbackManager mCallbackManager;

    private ProfileTracker mProfileTracker;

    private AccessTokenTracker mAccessTokenTracker;

    /**
     * Set only by login when the user is signed out and publish rights are wanted; it is cleared
     * at the start of every login call and after it runs.
     */
    private PendingAction mLoginPendingAction;

    private LoginCallback mLoginCallback;

    /**
     * Kept current by the profile tracker created in createTrackers.
     */
    private Profile mUserProfile;

    /**
     * When the instance is built through FacebookManager_, this holds the application context.
     */
    @RootContext
    Context mContext;

    private FacebookUser mMe;

    /**
     * Graph fields requested by both getMe and getMeAsync, so both fill mMe with the same data.
     */
    private static final String REQUEST_ME_FIELDS = "id,email,name,first_name,last_name,gender,birthday,location,cover,bio";

    private List<FacebookUser> mFriends;

    /**
     * Covers keyed by Facebook id; filled only on successful lookups and not emptied by clean.
     */
    private Map<String, FacebookCover> mUsersCoversURL;

    /**
     * Cleared and dropped by clean.
     */
    private Map<String, Boolean> mCanPostList;

    /**
     * The interface check comes first, so nothing in the SDK is set up when the context is wrong.
     * The SDK is then initialised before the app id is set and before the callback manager and
     * trackers are created.
     */
    @AfterInject
    protected void afterInject() {

        if (!(mContext instanceof IApplicationFBManager))
            throw new RuntimeException("Application must implement IApplicationFBManager");

        mUsersCoversURL = new HashMap<String, FacebookCover>();

        FacebookSdk.sdkInitialize(mContext);
        // Debug builds add SDK logging that includes access tokens.
        if (StaticConfiguration.isDebug()) {
            FacebookSdk.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
        }

        FacebookSdk.setApplicationId(((IApplicationFBManager) mContext).getFBAppID());
        mCallbackManager = CallbackManager.Factory.create();
        mLoginCallback = new LoginCallback();
        // Registered once, so every login result delivered through mCallbackManager reaches the
        // single mLoginCallback.
        LoginManager.getInstance().registerCallback(mCallbackManager, mLoginCallback);
        createTrackers();

    }

    /**
     * The profile tracker copies each new profile into mUserProfile; the token tracker reacts to
     * nothing. clean stops both, and nothing here starts them again.
     */
    private void createTrackers() {
        mProfileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                mUserProfile = currentProfile;
            }
        };
        mAccessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
            }
        };
    }

    /**
     * Login that needs read permissions only.
     */
    public void login(final Activity activity, final IFacebookListener listener) {
        login(activity, false, listener);
    }

    /**
     * Signed out or expired: a read login starts, and with postAction a pending publish login is
     * queued to run when it succeeds. Signed in with postAction: the listener completes at once
     * when publish rights are held, otherwise a publish login runs and its result goes to the
     * listener. Signed in without postAction: onComplete is called synchronously, before this
     * method returns.
     */
    public void login(final Activity activity, boolean postAction, final IFacebookListener listener) {

        AccessToken token = AccessToken.getCurrentAccessToken();

        // The listener is set before any SDK call so the coming result reaches this caller.
        // Resetting the pending action stops a chain left by an earlier call from running after
        // this login.
        mLoginCallback.setListener(listener);
        mLoginPendingAction = null;

        //Not logged or expired
        if (token == null || token.isExpired()) {

            if (postAction) {
                mLoginPendingAction = new PendingAction() {
                    @Override
                    public void executeAction() {
                        LoginManager.getInstance().logInWithPublishPermissions(activity, getPublishPermissions());
                    }
                };
            }

            // Its result arrives later through mLoginCallback, once onActivityResult is forwarded.
            LoginManager.getInstance().logInWithReadPermissions(activity, getReadPermissions());

        } else {

            //Is logged, but need publish permission
            if (postAction) {
                if (hasPublishPermission()) {
                    listener.onComplete();
                } else if (!hasPublishPermission()) {
                    // The listener stays in mLoginCallback and receives this login's outcome.
                    LoginManager.getInstance().logInWithPublishPermissions(activity, getPublishPermissions());
                }
            } else //Is logged and don't need publish permission
                listener.onComplete();

        }
    }

    /**
     * Also true when there is no token at all, so callers treat "not signed in" as having
     * permissions to request.
     */
    public boolean hasDeclinedPermissions() {
        return AccessToken.getCurrentAccessToken() == null || !AccessToken.getCurrentAccessToken().getDeclinedPermissions().isEmpty();
    }

    /**
     * Null when nobody is signed in; callers must check the token first.
     */
    private Set<String> getDeclinedPermissions() {
        return AccessToken.getCurrentAccessToken() != null ?
                AccessToken.getCurrentAccessToken().getDeclinedPermissions() :
                null;
    }

    /**
     * Without a token this does nothing and the listener is never called. Example: declined
     * {email, publish_actions} gives declinedRead {email}, so only email is re-requested through a
     * read login; declined {publish_actions} leaves declinedRead empty, so a publish login asks
     * for it.
     */
    public void requestDeclinedPermissions(final Activity activity, final IFacebookListener listener) {
        if (AccessToken.getCurrentAccessToken() != null) {
            mLoginCallback.setListener(listener);
            // Declined read permissions go through the read-permission login. Declined publish
            // permissions are requested through the publish-permission login once no read ones remain.
            List<String> declined = new ArrayList<>(getDeclinedPermissions());
            // Taken as a separate copy so removeAll leaves the full declined list intact for the
            // publish branch.
            List<String> declinedRead = new ArrayList<>(declined);
            declinedRead.removeAll(getPublishPermissions());
            if (declinedRead.isEmpty())
                LoginManager.getInstance().logInWithPublishPermissions(activity, declined);
            else
                LoginManager.getInstance().logInWithReadPermissions(activity, declinedRead);
        }
    }

    /**
     * Requires every entry of getPublishPermissions in the token; no token means false.
     */
    public boolean hasPublishPermission() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token != null && token.getPermissions().containsAll(getPublishPermissions());
    }

    /**
     * One shared instance whose listener is replaced on each login call. After firing, the
     * listener reference is nulled, so a late or repeated SDK result does not reach a previous
     * caller.
     */
    private class LoginCallback implements FacebookCallback<LoginResult> {
        private IFacebookListener mListener;

        public void setListener(IFacebookListener listener) {
            mListener = listener;
        }

        @Override
        public void onSuccess(LoginResult loginResult) {
            // The pending action takes priority. The listener is neither notified nor cleared
            // here, so it receives the outcome of the chained publish login instead of the read
            // one.
            if (mLoginPendingAction != null) {
                mLoginPendingAction.executeAction();
                mLoginPendingAction = null;
            } else if (mListener != null) {
                mListener.onComplete();
                mListener = null;
            }
        }

        @Override
        public void onCancel() {
            if (mListener != null) {
                mListener.onCancel();
                mListener = null;
            }
        }

        @Override
        public void onError(com.facebook.FacebookException e) {
            if (mListener != null) {
                // The SDK can report a user cancel as an exception; it is passed on as a cancel,
                // not an error.
                if (e instanceof FacebookOperationCanceledException)
                    mListener.onCancel();
                else {
                    mListener.onError(e.getMessage());
                }
                mListener = null;
            }
        }
    }

    /**
     * Must be called from the host activity's onActivityResult; otherwise login, game request and
     * share callbacks never fire. The null check covers calls made before afterInject.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCallbackManager != null)
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Permissions asked for by every read login in login.
     */
    private List<String> getReadPermissions() {
        return Arrays.asList("email", "user_friends", "public_profile");
    }

    /**
     * Used both to request publish rights and to split declined permissions in
     * requestDeclinedPermissions.
     */
    private List<String> getPublishPermissions() {
        return Arrays.asList("publish_actions");
    }

    /**
     * Drops the cached user and friends and stops both trackers; the cover cache is kept.
     */
    public void clean() {
        mMe = null;
        mFriends = null;
        if (mCanPostList != null)
            mCanPostList.clear();
        mCanPostList = null;
        mProfileTracker.stopTracking();
        mAccessTokenTracker.stopTracking();
    }

    @Background
    public void logout() {
        try {
            clean();
            LoginManager.getInstance().logOut();
            FacebookObserver.notifyFacebookUnlink();
        } catch (Exception e) {
            Logger.e("FacebookManager", e.getLocalizedMessage(), e);
        }

    }

    /**
     * Blocks the calling thread until the Graph call finishes. Returns null without any network
     * call when there is no token. An execution failure or a Graph error is rethrown as an
     * unchecked FacebookException.
     */
    private GraphResponse request(String graphPath, Bundle parameters, HttpMethod method) {
        GraphRequest request;
        GraphResponse response = null;

        if (!(AccessToken.getCurrentAccessToken() == null)) {
            request = new GraphRequest(AccessToken.getCurrentAccessToken(), graphPath, parameters, method);
            try {
                response = request.executeAndWait();
            } catch (Exception e) {
                throw new com.facebook.FacebookException();
            }

            if (response.getError() != null) {
                throw new com.facebook.FacebookException(response.getError().getErrorMessage());
            }
        }

        return response;
    }


    /**
     * Blocks on the network the first time and returns the cached user afterwards. On failure it
     * throws a FacebookException carrying the Graph error message when a response exists.
     */
    public FacebookUser getMe() {
        if (mMe == null) {

            Bundle parameters = new Bundle();
            parameters.putString("fields", REQUEST_ME_FIELDS);

            GraphRequest request = GraphRequest.newMeRequest(com.facebook.AccessToken.getCurrentAccessToken(), null);
            request.setParameters(parameters);

            GraphResponse response = request.executeAndWait();

            if (response != null && response.getError() == null) {
                mMe = FacebookUser.fromJson(response.getJSONObject());
            } else {
                String message = "Error getting /me info";
                // The Graph error text is appended only when a response came back.
                if (response != null)
                    message += ": " + response.getError().getErrorMessage();
                throw new FacebookException(message);
            }
        }

        return mMe;
    }

    /**
     * Answers synchronously from the cache when possible; otherwise the callback runs when the SDK
     * delivers the response. A null JSON object is reported as "No user" before the error is
     * checked. Only a success fills mMe.
     */
    public void getMeAsync(final FacebookRequestCallback<FacebookUser> callback) {
        if (mMe == null) {

            Bundle parameters = new Bundle();
            parameters.putString("fields", REQUEST_ME_FIELDS);

            GraphRequest request = GraphRequest.newMeRequest(
                    com.facebook.AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            if (object == null) {
                                callback.onError("No user");
                            } else if (response != null && response.getError() != null) {
                                callback.onError(response.getError().getErrorMessage());
                            } else {
                                mMe = FacebookUser.fromJson(object);
                                callback.onCompleted(mMe);
                            }
                        }
                    });
            request.setParameters(parameters);
            request.executeAsync();

        } else
            callback.onCompleted(mMe);
    }

    /**
     * With reload the cache is dropped before the check, forcing a new request. Entries that
     * FacebookUser.fromJson turns into null are skipped. The list is cached only on success.
     */
    private void getMyFriendsAsync(final FacebookRequestCallback<List<FacebookUser>> callback, boolean reload) {
        if (reload)
            mFriends = null;

        if (mFriends == null) {

            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,installed");
            // A large page size, because the callback reads only the array of this single
            // response.
            parameters.putString("limit", "5000");

            GraphRequest request = GraphRequest.newMyFriendsRequest(com.facebook.AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONArrayCallback() {
                        @Override
                        public void onCompleted(JSONArray array, GraphResponse response) {

                            if (response != null && response.getError() != null) {
                                callback.onError(response.getError().getErrorMessage());
                            } else {

                                List<FacebookUser> friends = new ArrayList<>();
                                for (int i = 0 ; i < array.length() ; i++) {
                                    FacebookUser user = FacebookUser.fromJson(array.optJSONObject(i));
                                    if (user != null) {
                                        friends.add(user);
                                    }
                                }

                                mFriends = friends;
                                callback.onCompleted(mFriends);

                            }
                        }
                    });
            request.setParameters(parameters);
            request.executeAsync();
        } else
            callback.onCompleted(mFriends);

    }

    /**
     * Raw token string, or null when signed out.
     */
    public String getAccessToken() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token != null ? token.getToken() : null;
    }

    /**
     * Signed in means a current token that has not expired.
     */
    public boolean isSignedIn() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token != null && !token.isExpired();
    }

    public boolean isSessionActive() {
        return isSignedIn();
    }

    /**
     * Goes through getMe, which blocks on the network when nothing is cached; deleteFbRequest
     * calls it from a worker thread for that reason.
     */
    public String getID() {
        return getMe().getId();
    }

    public String getEmail() {
        return getMe().getEmail();
    }

    /**
     * Makes sure the user is signed in, then shows a game request dialog limited to friends who do
     * not use the app. Login errors and cancels are forwarded to the callback.
     */
    public void invite(final Activity activity, final String message, final FacebookDialogRequestCallback<List<String>> callback) {
        login(activity, new IFacebookListener() {
            @Override
            public void onError(String s) {
                callback.onError(s);
            }

            @Override
            public void onComplete() {
                GameRequestContent gameRequestContent =
                        new GameRequestContent.Builder()
                                .setMessage(message)
                                .setFilters(GameRequestContent.Filters.APP_NON_USERS)
                                .build();

                showGameRequestDialog(activity, gameRequestContent, callback);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    /**
     * Same flow as invite, but the request goes to the single given Facebook id.
     */
    public void inviteFriend(final FragmentActivity activity, final String message, final String facebookId, final FacebookDialogRequestCallback<List<String>> callback) {
        login(activity, new IFacebookListener() {
            @Override
            public void onError(String s) {
                callback.onError(s);
            }

            @Override
            public void onComplete() {
                GameRequestContent gameRequestContent =
                        new GameRequestContent.Builder()
                                .setMessage(message)
                                .setTo(facebookId)
                                .build();

                showGameRequestDialog(activity, gameRequestContent, callback);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    /**
     * Builds a request with only the message, so recipients are chosen in the dialog.
     */
    public void sendMultipleRequest(final Activity activity, final String message, final String[] unavailableReceivers, final FacebookDialogRequestCallback<List<String>> callback) {
        login(activity, new IFacebookListener() {
            @Override
            public void onError(String s) {
                callback.onError(s);
            }

            @Override
            public void onComplete() {
                GameRequestContent gameRequestContent =
                        new GameRequestContent.Builder()
                                .setMessage(message)
                                .build();

                showGameRequestDialog(activity, gameRequestContent, callback);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    /**
     * Recipients are passed as one comma-joined string: ["1","2","3"] becomes "1,2,3". With an
     * empty array no recipient is set and the user picks recipients in the dialog.
     */
    public void sendGift(final Activity activity, final String message, final String[] facebookIds, final FacebookDialogRequestCallback<List<String>> callback) {
        login(activity, new IFacebookListener() {
            @Override
            public void onError(String s) {
                callback.onError(s);
            }

            @Override
            public void onComplete() {
                GameRequestContent.Builder requestContentBuilder =
                        new GameRequestContent.Builder();

                if (facebookIds.length > 0) {
                    String friendsIds = "";
                    for (int i = 0; i < facebookIds.length - 1; i++) {
                        friendsIds += facebookIds[i] + ",";
                    }
                    friendsIds += facebookIds[facebookIds.length - 1];
                    requestContentBuilder.setTo(friendsIds);
                }

                GameRequestContent gameRequestContent =
                        requestContentBuilder
                                .setMessage(message)
                                .build();

                showGameRequestDialog(activity, gameRequestContent, callback);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    /**
     * The dialog result reaches the callback through mCallbackManager. When the dialog cannot show
     * this content, the method returns without showing anything or calling the callback.
     */
    private void showGameRequestDialog(final Activity activity, GameRequestContent gameRequestContent, final FacebookDialogRequestCallback<List<String>> callback) {
        final GameRequestDialog requestDialog = new GameRequestDialog(activity);
        if (requestDialog.canShow(gameRequestContent)) {
            requestDialog.registerCallback(mCallbackManager, new FacebookCallback<GameRequestDialog.Result>() {
                @Override
                public void onSuccess(final GameRequestDialog.Result result) {
                    // A success with no recipient list is reported as an error, so callers always
                    // get ids on onCompleted.
                    if (result != null && result.getRequestRecipients() != null) {
                        callback.onCompleted(result.getRequestRecipients());
                    } else {
                        callback.onError("Error no request recipients");
                    }
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }

                @Override
                public void onError(com.facebook.FacebookException e) {
                    if (e instanceof FacebookOperationCanceledException)
                        callback.onCancel();
                    else {
                        callback.onError(e.getMessage());
                    }
                }
            });

            requestDialog.show(gameRequestContent);
        }
    }

    /**
     * Signs in if needed, then deletes the request named in launchData; login errors and cancels
     * are ignored.
     */
    public void removeFBNotificationFromFBApp(final Activity activity, final Uri launchData) {
        login(activity, new IFacebookListener() {
            @Override
            public void onError(String message) {
            }

            @Override
            public void onComplete() {
                deleteFbRequest(launchData);
            }

            @Override
            public void onCancel() {
            }
        });

    }

    /**
     * Reads the request_ids query parameter and uses its last id: "111,222" gives "222". It then
     * deletes the Graph object "222_<user id>". This runs on a worker thread because getID may
     * block; the delete itself is handed to the main thread and its response is ignored.
     */
    @Background
    public void deleteFbRequest(Uri launchData) {
        String graphRequestIDsForSendingUser = launchData.getQueryParameter("request_ids");
        if (graphRequestIDsForSendingUser != null) {
            String[] graphRequestIDsForSendingUsers = graphRequestIDsForSendingUser.split(",");
            String graphRequestIDForSendingUser = graphRequestIDsForSendingUsers[graphRequestIDsForSendingUsers.length - 1];
            String fbUserId = getID();
            if (fbUserId != null) {
                GraphRequest deleteFBRequest = new GraphRequest(
                        AccessToken.getCurrentAccessToken(),
                        graphRequestIDForSendingUser + "_" + fbUserId,
                        new Bundle(),
                        HttpMethod.DELETE,
                        new GraphRequest.Callback() {
                            public void onCompleted(GraphResponse response) {
                            }
                        }
                );
                executeAsyncFacebookRequest(deleteFBRequest);
            }
        }
    }

    /**
     * Defers the lookup through a Handler on the calling thread's looper, so the callback never
     * runs before this method returns. A missing cover or a cover with an empty source is reported
     * as "No cover".
     */
    public void getCover(final FacebookRequestCallback<FacebookCover> callback) {

        final Handler handler = new Handler();
        handler.post(new Runnable(){
            @Override
            public void run() {

                getMeAsync(new FacebookRequestCallback<FacebookUser>() {

                    @Override
                    public void onCompleted(FacebookUser facebookUser) {
                        if (facebookUser.getCover() == null || TextUtils.isEmpty(facebookUser.getCover().getSource()))
                            callback.onError("No cover");
                        else
                            callback.onCompleted(facebookUser.getCover());
                    }

                    @Override
                    public void onError(String message) {
                        callback.onError(message);
                    }

                });

            }
        });
    }

    /**
     * Cached covers are answered synchronously. Because only successes are cached, a failed id is
     * requested again on the next call.
     */
    public void getUserCover(final String facebookId, final FacebookRequestCallback<FacebookCover> callback) {
        if (mUsersCoversURL.containsKey(facebookId)) {
            callback.onCompleted(mUsersCoversURL.get(facebookId));
        } else {
            getUserCoverAsync(facebookId, callback);
        }
    }

    /**
     * Asks for just the cover field of the given id and parses the result with
     * FacebookUser.fromJson. A null response, a Graph error, or a user without a cover each go to
     * onError.
     */
    private void getUserCoverAsync(final String facebookId, final FacebookRequestCallback<FacebookCover> callback) {
        Bundle parameters = new Bundle();
        parameters.putString("fields", "cover");

        GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(),
                "/" + facebookId,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        if (response == null) {
                            callback.onError("Error requesting cover");
                        } else if (response.getError() != null) {
                            callback.onError(response.getError().getErrorMessage());
                        } else {
                            FacebookUser facebookUser = FacebookUser.fromJson(response.getJSONObject());
                            if (facebookUser == null || facebookUser.getCover() == null) {
                                callback.onError("Error no cover");
                            } else {
                                mUsersCoversURL.put(facebookId, facebookUser.getCover());
                                callback.onCompleted(facebookUser.getCover());
                            }
                        }
                    }
                });
        request.setParameters(parameters);
        request.executeAsync();
    }

    @UiThread
    public void executeAsyncFacebookRequest(GraphRequest facebookRequest) {
        GraphRequest.executeBatchAsync(facebookRequest);
    }

    /**
     * Posts to the user's feed synchronously through request, so it must run off the main thread.
     * It does nothing when signed out and throws FacebookException on a Graph error.
     */
    public void post(String message, String image, String caption, String link, String name, String description, String action) throws JSONException {
        Bundle params = new Bundle();

        params.putString("message", message);
        params.putString("picture", image);
        params.putString("link", link);
        params.putString("name", name);
        params.putString("caption", caption);
        params.putString("description", description);

        request("me/feed", params, HttpMethod.POST);
    }

    /**
     * Shows the feed share dialog; when it cannot show this content, the listener is never called.
     * Results arrive through mCallbackManager.
     */
    public void postDialog(FragmentActivity activity, String image, String caption, String link, String name, String description, final IFacebookListener listener) {
        ShareFeedContent.Builder shareFeedContentBuilder =
                new ShareFeedContent.Builder()
                        .setLink(link)
                        .setLinkCaption(caption)
                        .setLinkDescription(description)
                        .setLinkName(name)
                        .setPicture(image);

        ShareFeedContent shareFeedContent = shareFeedContentBuilder.build();

        ShareDialog shareDialog = new ShareDialog(activity);

        if (shareDialog.canShow(shareFeedContent)) {
            shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    listener.onComplete();
                }

                @Override
                public void onCancel() {
                    listener.onCancel();
                }

                @Override
                public void onError(com.facebook.FacebookException e) {
                    if (e instanceof FacebookOperationCanceledException)
                        listener.onCancel();
                    else {
                        listener.onError(e.getMessage());
                    }
                }
            });

            shareDialog.show(shareFeedContent);
        }


    }

    /**
     * Public entry for the friend list; with reload false a cached list is returned synchronously.
     */
    public void loadFriends(FacebookRequestCallback<List<FacebookUser>> callback, boolean reload) {
        getMyFriendsAsync(callback, reload);
    }

    /**
     * Signs in first, then loads friends from the cache if present. With no more friends than
     * requested, all are returned. Otherwise a consecutive run wrapping around from a random start
     * is taken: size 5, request 3, start 4 gives indices 4, 0, 1. A zero or negative request with
     * a non-empty list yields an empty list, and a cancelled login is not reported.
     */
    public void loadRandomFriends(final int requestedFriends, Fragment fragment, final FacebookRequestCallback<List<FacebookUser>> callback) {
        login(fragment.getActivity(), new IFacebookListener() {
            @Override
            public void onComplete() {
                getMyFriendsAsync(new FacebookRequestCallback<List<FacebookUser>>() {
                    @Override
                    public void onCompleted(List<FacebookUser> friends) {
                        if (friends.size() <= requestedFriends)
                            callback.onCompleted(friends);
                        else {
                            Random rnd = new Random();
                            List<FacebookUser> randomUsers = new ArrayList<>();
                            int size = friends.size();

                            int start = rnd.nextInt(friends.size());

                            int i = start;

                            while (randomUsers.size() < requestedFriends) {
                                randomUsers.add(friends.get(i % size));
                                i++;
                            }

                            callback.onCompleted(randomUsers);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        callback.onError(message);
                    }
                }, false);
            }

            @Override
            public void onError(String s) {
                callback.onError(s);
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
