/*
 * Singleton bean through which the app reaches the shared games API. Each request method wraps one
 * CommonClient call in the inherited doAuthenticatedRequest, usually with the signed-in user's id
 * from mCredentialsManager, and returns what that call returns. The client first needs the base
 * class's rest template from afterInject and a root URL from refreshBaseURL. The ads configuration
 * is cached through DtoPersistanceManager: checkAds uses its TTL to decide whether fireAdsRequest
 * fetches a new one in the background. Following or unfollowing updates the recently searched
 * list, forces a friends list refresh and posts the change to listeners on the main thread.
 */
package com.drabenex.gamescommon.datasource;

import android.os.Handler;
import android.os.Looper;

import com.drabenex.gamescommon.DrabenexGamesDataSource;
import com.drabenex.gamescommon.datasource.client.CommonClient;
import com.drabenex.gamescommon.datasource.dto.AbusiveReportDTO;
import com.drabenex.gamescommon.datasource.dto.AchievementDTO;
import com.drabenex.gamescommon.datasource.dto.AchievementListDTO;
import com.drabenex.gamescommon.datasource.dto.AdsDTO;
import com.drabenex.gamescommon.datasource.dto.BannerItemDTO;
import com.drabenex.gamescommon.datasource.dto.BannerItemRequestDTO;
import com.drabenex.gamescommon.datasource.dto.PreferencesDTO;
import com.drabenex.gamescommon.datasource.dto.SuggestedOpponentDTO;
import com.drabenex.gamescommon.datasource.errorhandler.CommonErrorHandler;
import com.drabenex.gamescommon.findfriend.FriendsManager;
import com.drabenex.gamescommon.findfriend.RecentlySearchedManager;
import com.drabenex.gamescommon.gifting.dto.GiftActionDTO;
import com.drabenex.gamescommon.gifting.dto.GiftsDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserListDTO;
import com.drabenex.gamescommon.mediation.MediationManager;
import com.drabenex.gamescommon.shop.dto.ConfirmationListDTO;
import com.drabenex.gamescommon.shop.dto.ProductListDTO;
import com.drabenex.gamescommon.shop.dto.TransactionInfo;
import com.drabenex.tools.api.datasource.APIDataSource;
import com.drabenex.tools.api.datasource.URLManager;
import com.drabenex.tools.api.errorhandler.APIErrorHandler;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.core.io.FileSystemResource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The shared games API for the signed-in user: friends, blocks, reports, search, products, gifts,
 * achievements, profile picture, settings, banners and the ads configuration.
 */
@EBean(scope = EBean.Scope.Singleton)
public class CommonDataSource extends DrabenexGamesDataSource {

    /**
     * Form field name the picture file is sent under in changeProfilePicture.
     */
    private static final String PROFILE_PICTURE_PART = "picture";

    /**
     * Injected by AndroidAnnotations. afterInject gives it the base class's rest template and
     * refreshBaseURL gives it its root URL.
     */
    @RestService
    protected CommonClient mClient;

    @Bean
    protected RecentlySearchedManager mRecentlyManager;

    @Bean
    protected MediationManager mMediationManager;

    @Bean
    protected DtoPersistanceManager mDtoPersistanceManager;

    @Bean
    protected FriendsManager mfriendsManager;

    @Bean
    protected URLManager mURLManager;

    /**
     * A copy-on-write list, so a listener can add or remove listeners while notifyFriendsUpdate
     * loops over them without a ConcurrentModificationException. The loop sees the list as it was
     * when the loop began.
     */
    private final List<FriendsUpdateListener> mFriendsUpdateListeners = new CopyOnWriteArrayList<FriendsUpdateListener>();

    /**
     * Tied to the main looper so notifyFriendsUpdate can be called from any thread while listeners
     * still run on the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface IAdsRequestCallback {
        /**
         * Called on the UI thread; errorInfo is null when the ads configuration is up to date.
         */
        void onAdsRequestFinished(String errorInfo);
    }

    /**
     * Lets fireAdsRequest run any client call that returns the requested AdsDTO type.
     */
    public interface IRunnable<T> {
        T run();
    }

    /**
     * Told on the UI thread when the user follows or unfollows someone.
     */
    public interface FriendsUpdateListener {
        void onFriendAdded(Long friendId);

        void onFriendRemoved(Long friendId);
    }

    /**
     * Runs after AndroidAnnotations has injected the fields, so mClient is already set here.
     */
    @AfterInject
    public void afterInject() {
        mClient.setRestTemplate(getRestTemplate());
    }

    /**
     * CommonErrorHandler turns HTTP client errors into CommonException.
     */
    @Override
    protected APIErrorHandler getErrorHandler() {
        return new CommonErrorHandler();
    }

    /**
     * The client keeps the root it was last given, so this must run again after the base URL
     * changes.
     */
    @Override
    public void refreshBaseURL() {
        mClient.setRootUrl(mURLManager.getBaseURL());
    }

    //*************************************************************************************************
    // Ads
    //*************************************************************************************************

    /**
     * Asks the server for the ads configuration when forced or when the stored one is older than
     * its TTL; otherwise uses the stored one. The callback is told on the UI thread either way.
     */
    public void checkAds(boolean force, IAdsRequestCallback callback) {
        // The cached ads configuration is read under the same ADS_KEY that fireAdsRequest writes.
        AdsDTO persisted = mDtoPersistanceManager.getDtoIfPresent(AdsDTO.ADS_KEY, AdsDTO.class);
        // The TTL is in seconds and is multiplied by 1000L to compare with milliseconds as a long.
        // For example, a TTL of 600 and a last update 660000 ms ago gives 660000 > 600000, so it
        // is expired. A missing entry also counts as expired, which keeps the else branch from
        // using null.
        boolean expired = persisted == null
                || System.currentTimeMillis() - persisted.getLastUpdateTime() > persisted.getTtl() * 1000L;
        if (force || expired) {
            // The stored configuration is passed along so fireAdsRequest can fall back on it if
            // the request fails.
            fireAdsRequest(persisted, AdsDTO.class, new IRunnable<AdsDTO>() {
                @Override
                public AdsDTO run() {
                    return mClient.getAds();
                }
            }, callback);
        } else {
            // Still fresh: the stored mediation is applied again and the callback gets null, with
            // no request sent.
            mMediationManager.setMediationConf(persisted.getMediationconf());
            onAdsRequestFinished(callback, null);
        }
    }

    /**
     * Runs the request in the background, stores its answer with the time it came and hands its
     * mediation to the MediationManager. On failure the stored configuration, if any, stays in use
     * and the callback gets the error message.
     */
    @Background
    public <T extends AdsDTO> void fireAdsRequest(T persistedDTO, Class<T> adsDTOClass, final IRunnable<T> runnable, IAdsRequestCallback callback) {
        // Stays null on success, which is how the callback learns the configuration is up to date.
        String errorInfo = null;
        try {
            T ads = doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<T>() {
                @Override
                public T run() {
                    return runnable.run();
                }
            });
            // Stamped with the device clock when the answer arrives, so the TTL check in checkAds
            // compares two times from the same clock. A null answer throws here and is handled in
            // the catch below.
            ads.setLastUpdateTime(System.currentTimeMillis());
            // Written under ADS_KEY, replacing any earlier configuration.
            mDtoPersistanceManager.persistDto(AdsDTO.ADS_KEY, ads);
            mMediationManager.setMediationConf(ads.getMediationconf());
        } catch (Exception e) {
            // An exception without a message is reported by its simple class name, so on failure
            // the callback never gets null.
            errorInfo = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
            // With nothing stored, as on a first run, the current mediation is left as it is.
            if (persistedDTO != null) {
                mMediationManager.setMediationConf(persistedDTO.getMediationconf());
            }
        }
        // Reached on both success and failure. The call itself is passed to the UI thread.
        onAdsRequestFinished(callback, errorInfo);
    }

    @UiThread
    public void onAdsRequestFinished(IAdsRequestCallback callback, String errorInfo) {
        if (callback != null) {
            callback.onAdsRequestFinished(errorInfo);
        }
    }

    //*************************************************************************************************
    // Friends
    //*************************************************************************************************

    public void addFriendsUpdateListener(FriendsUpdateListener listener) {
        // The contains check keeps one listener from being registered and told twice.
        if (!mFriendsUpdateListeners.contains(listener)) {
            mFriendsUpdateListeners.add(listener);
        }
    }

    /**
     * The singleton's list holds each listener until it is removed here, so owners should remove
     * themselves when they go away.
     */
    public void removeFriendsUpdateListener(FriendsUpdateListener listener) {
        mFriendsUpdateListeners.remove(listener);
    }

    public UserListDTO getFavorites() {
        return doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<UserListDTO>() {
            @Override
            public UserListDTO run() {
                return mClient.getFavorites(mCredentialsManager.getUserId());
            }
        });
    }

    /**
     * Follows the user. The friends list is then fetched again and the listeners are told.
     */
    public void addFavorite(final long friendId) {
        // The local updates below run only after doAuthenticatedRequest returns. If it throws, the
        // recently searched state, the friends list and the listeners are left untouched.
        doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mClient.addFavorite(mCredentialsManager.getUserId(), new UserDTO(friendId));
                return null;
            }
        });
        // Marks the user as a favorite in the recently searched list.
        mRecentlyManager.changeStateFavorite(friendId, true);
        mfriendsManager.forceFriendListUpdate();
        // Listeners hear of the change later, on the main thread, through the posted runnable.
        notifyFriendsUpdate(friendId, true);
    }

    /**
     * Unfollows the user. The friends list is then fetched again and the listeners are told.
     */
    public void removeFavorite(final long friendId) {
        // Same order as addFavorite: the server call first, then the local state and the
        // listeners.
        doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mClient.removeFavorite(mCredentialsManager.getUserId(), friendId);
                return null;
            }
        });
        mRecentlyManager.changeStateFavorite(friendId, false);
        mfriendsManager.forceFriendListUpdate();
        notifyFriendsUpdate(friendId, false);
    }

    public void inviteFriend(final long friendId) {
        doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mClient.inviteFriend(mCredentialsManager.getUserId(), new UserDTO(friendId));
                return null;
            }
        });
    }

    /**
     * Adding sends the user as a UserDTO body, while removeBlock passes only the id. Unlike
     * following, blocking changes no local state and tells no listeners.
     */
    public void addBlock(final long userId) {
        doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mClient.addBlacklisted(mCredentialsManager.getUserId(), new UserDTO(userId));
                return null;
            }
        });
    }

    public void removeBlock(final long userId) {
        doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mClient.removeBlacklisted(mCredentialsManager.getUserId(), userId);
                return null;
            }
        });
    }

    public void reportUser(final AbusiveReportDTO abusiveReport) {
        doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mClient.reportUser(mCredentialsManager.getUserId(), abusiveReport);
                return null;
            }
        });
    }

    /**
     * Users whose username or e-mail matches the text.
     */
    public SuggestedOpponentDTO searchUsers(final String searchString) {
        // The same text fills both search parameters of the client call, so one input is matched
        // against both fields.
        return doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<SuggestedOpponentDTO>() {
            @Override
            public SuggestedOpponentDTO run() {
                return mClient.searchUsers(mCredentialsManager.getUserId(), searchString, searchString);
            }
        });
    }

    /**
     * The app user linked to the Facebook account, or null when there is none.
     */
    public UserDTO searchUserWithFacebookId(final String facebookId) {
        // This overload of searchUsers takes a single text, the Facebook id.
        UserListDTO users = doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<UserListDTO>() {
            @Override
            public UserListDTO run() {
                return mClient.searchUsers(mCredentialsManager.getUserId(), facebookId);
            }
        });
        // Only the first match is returned. A null result, a null list or an empty list all give
        // null.
        return users != null && users.getList() != null && !users.getList().isEmpty() ? users.getList().get(0) : null;
    }

    //*************************************************************************************************
    // Shop, gifts and achievements
    //*************************************************************************************************

    public ProductListDTO getProductList() {
        // Unlike the other requests, the product list is fetched without a user id.
        return doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<ProductListDTO>() {
            @Override
            public ProductListDTO run() {
                return mClient.getProductList();
            }
        });
    }

    public GiftsDTO getGifts() {
        return doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<GiftsDTO>() {
            @Override
            public GiftsDTO run() {
                return mClient.getGifts(mCredentialsManager.getUserId());
            }
        });
    }

    /**
     * putGift applies the action to one gift by its id, while postGifts sends the action without a
     * gift id.
     */
    public void putGift(final long giftId, final GiftActionDTO action) {
        doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mClient.putGift(mCredentialsManager.getUserId(), giftId, action);
                return null;
            }
        });
    }

    public void postGifts(final GiftActionDTO action) {
        doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mClient.postGifts(mCredentialsManager.getUserId(), action);
                return null;
            }
        });
    }

    public ConfirmationListDTO confirmTransaction(final TransactionInfo transactionInfo) {
        return doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<ConfirmationListDTO>() {
            @Override
            public ConfirmationListDTO run() {
                return mClient.confirmTransaction(mCredentialsManager.getUserId(), transactionInfo);
            }
        });
    }

    /**
     * The achievement status is passed to the server as a filter.
     */
    public AchievementListDTO getAchievements(final AchievementDTO.Status type) {
        return doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<AchievementListDTO>() {
            @Override
            public AchievementListDTO run() {
                return mClient.getAchievements(mCredentialsManager.getUserId(), type);
            }
        });
    }

    //*************************************************************************************************
    // Profile
    //*************************************************************************************************

    /**
     * Uploads the picture file (its base64 text) and returns the new picture's URL, which is also
     * stored as the user's photo URL.
     */
    public String changeProfilePicture(File picture) {
        // Final so the anonymous runnable can capture it. The file goes in as a FileSystemResource
        // under PROFILE_PICTURE_PART.
        final MultiValueMap<String, Object> parts = new LinkedMultiValueMap<String, Object>();
        parts.add(PROFILE_PICTURE_PART, new FileSystemResource(picture));
        String photoUrl = doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<String>() {
            @Override
            public String run() {
                return mClient.changePicture(mCredentialsManager.getUserId(), parts);
            }
        });
        // A null URL leaves the stored photo URL unchanged.
        if (photoUrl != null) {
            mCredentialsManager.storePhotoUrl(photoUrl);
        }
        return photoUrl;
    }

    public void deleteProfilePicture() {
        doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mClient.deletePicture(mCredentialsManager.getUserId());
                return null;
            }
        });
        // Cleared only after the delete request has returned without throwing.
        mCredentialsManager.storePhotoUrl(null);
    }

    public void setPreferences(final PreferencesDTO preferences) {
        doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mClient.setPreferences(mCredentialsManager.getUserId(), preferences);
                return null;
            }
        });
    }

    //*************************************************************************************************
    // Banners
    //*************************************************************************************************

    public List<BannerItemDTO> getUserBanners(final BannerItemRequestDTO bannerRequest) {
        return doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<List<BannerItemDTO>>() {
            @Override
            public List<BannerItemDTO> run() {
                return mClient.getUserBanners(mCredentialsManager.getUserId(), bannerRequest);
            }
        });
    }

    /**
     * Always posts, even when called on the main thread, so listeners run after the caller's
     * current work rather than inside it.
     */
    private void notifyFriendsUpdate(final long friendId, final boolean added) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each listener gets onFriendAdded or onFriendRemoved, depending on the added
                // flag.
                for (FriendsUpdateListener listener : mFriendsUpdateListeners) {
                    if (added) {
                        listener.onFriendAdded(friendId);
                    } else {
                        listener.onFriendRemoved(friendId);
                    }
                }
            }
        });
    }
}
