/*
 * Shared profile screen: it shows a user's header, stats and versus panels under a toolbar that
 * fades in as the page scrolls. Friend, block, invite, report, chat and challenge actions come
 * from the options menu and the header's follow and settings buttons. Destructive choices go
 * through a confirmation dialog whose result comes back to onAccept. Friend and block changes are
 * applied to userState and the header first, sent to the server on a background task, and rolled
 * back if that task fails. Subclasses supply the user through setUserState, call configureOptions
 * to sync the menu, and implement createGame, goToChat and refreshUser.
 */
package com.drabenex.gamescommon.profile.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.analyticsevent.AddFriendEvent;
import com.drabenex.gamescommon.analyticsevent.BlockFriendEvent;
import com.drabenex.gamescommon.analyticsevent.ProfileEvent;
import com.drabenex.gamescommon.analyticsevent.RemoveFriendEvent;
import com.drabenex.gamescommon.analyticsevent.UnblockFriendEvent;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.profile.image.ChangeImageProfileDialog;
import com.drabenex.gamescommon.social.FacebookActions;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.widget.ObservableScrollView;

import java.io.File;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Abstract profile fragment built on the common_profile_fragment layout; the type parameter ties
 * the host's callbacks to the Callbacks interface declared at the bottom, and the implemented
 * listeners let it receive dialog answers, menu clicks, profile-image progress and scroll changes.
 */
@EFragment(resName="common_profile_fragment")
public abstract class BaseProfileFragment<T extends BaseProfileFragment.Callbacks> extends NavigationFragment<T> implements AcceptCancelDialogFragment.IDialogOnAcceptCancelListener, MenuItem.OnMenuItemClickListener, ChangeImageProfileDialog.OnChangeImageProfileFinishListener, ObservableScrollView.Callbacks {

    /**
     * Bundle key under which the confirmation dialogs store which action to run when the user
     * accepts; onAccept reads it back.
     */
    private static final String DIALOG_ACTION = "action";
    private static final int ACTION_UNFRIEND = 0;
    private static final int ACTION_BLOCK = 1;

    /**
     * Bound to the same layout id as mProfileUserPagerHeader, so both fields hold one header view;
     * this name is used for friend, block and user-info updates.
     */
    @ViewById(resName="activity_home_header_pager") protected ProfileUserPagerHeader headerViewPager;
    /**
     * Toolbar background whose alpha follows the scroll ratio; created in init, so it must exist
     * before the first onScrollChanged.
     */
    private Drawable mToolbarBackgroundDrawable;

    @Bean protected AnalyticsLogger mAnalyticsLogger;
    @Bean protected DrabenexGamesPreferences mPreferences;
    @Bean protected FacebookActions mFacebookActions;
    @Bean protected CredentialsManager mCredentialsManager;
    @Bean protected CommonDataSource mCommonDataSource;
    @Bean protected FacebookManager mFacebookManager;
    @Bean protected ChangeImageProfileDialog mChangeImageDialog;

    /**
     * Null until setUserState runs; the follow button, dialogs, menu preparation and title update
     * check for null, while onAccept, unblockUser, reportUser and the background tasks assume it
     * is set.
     */
    protected IUserState userState;
    /**
     * When true, the invite entry stays hidden for users who are not app users; set before the
     * invite request and cleared again if it fails.
     */
    protected boolean invited;
    /**
     * True from onStartUpload until onFinishUpload, onError or onFinishDelete clears it.
     */
    protected boolean uploadingProfilePhoto = false;

    @ViewById
    protected ProfilePerformanceView profilePerformance;

    @ViewById
    protected ProfileVersusView profileVersus;
    @ViewById(resName="scroll_view")
    protected ObservableScrollView mScrollView;

    @ViewById(resName="parallax_frame_layout")
    protected FrameLayout mParallaxFrameLayout;
    @ViewById(resName = "toolbar")
    protected Toolbar mToolbar;

    @ViewById(resName = "activity_home_header_pager")
    protected ProfileUserPagerHeader mProfileUserPagerHeader;
    @ViewById(resName = "profile_title")
    protected TextView mTitle;

    /**
     * Header and toolbar heights measured in the first global layout pass; both stay 0 before
     * that, which makes onScrollChanged keep the ratio at 0.
     */
    private int mHeaderHeight;
    private int mToolbarHeight;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public T getDummyCallbacks() {
        return (T) new Callbacks() {
            @Override
            public void onErrorCreatingGame() {
            }

            @Override
            public void onGoToAccount() {
            }
        };
    }

    @AfterViews
    protected void init() {
        // Needed so onCreateOptionsMenu and onPrepareOptionsMenu are called for this fragment.
        setHasOptionsMenu(true);
        headerViewPager.setProfilePagerListener(new ProfileUserPagerHeader.ProfileUserPagerListener() {
            @Override
            public void goSettings() {
                mCallbacks.onGoToAccount();
            }

            @Override
            public void follow() {
                if (userState != null) {
                    if(!userState.isFriend()){
                        favoriteUser(userState.getConsultedUserId());
                    } else {
                        showRemoveFriendDialog();
                    }
                }
            }
        });

        // mutate() gives this drawable its own state, so changing its alpha does not alter other
        // drawables loaded from the same color resource.
        mToolbarBackgroundDrawable = getResources().getDrawable(R.color.primary).mutate();

        setupScrollView();
    }

    /**
     * Optimistic add: onPreExecute marks the user as a friend in state and header before the
     * request, onException reverts both after the base class handles the error, and the analytics
     * event is sent only after success.
     */
    protected void favoriteUser(final long userToFavorite) {
        new AuthDialogErrorManagedAsyncTask<BaseProfileFragment<?>, Void>() {
            @Override
            protected void onPreExecute(FragmentActivity hostActivity) {
                userState.setFriend(true);
                headerViewPager.setIsFriend(true);
            }

            @Override
            public Void doInBackground() {
                mCommonDataSource.addFavorite(userToFavorite);
                return null;
            }

            @Override
            protected void onException(BaseProfileFragment<?> currentHost, Exception exception) {
                super.onException(currentHost, exception);
                userState.setFriend(false);
                headerViewPager.setIsFriend(false);
            }

            @Override
            protected void onPostExecute(BaseProfileFragment<?> currentHost, Void result) {
                super.onPostExecute(currentHost, result);
                AddFriendEvent event = new AddFriendEvent();
                event.setFrom("profile");
                mAnalyticsLogger.tagEvent(event);
            }
        }.execute(this);
    }

    /**
     * Mirror of favoriteUser: clears the friend flag up front, restores it if removeFavorite
     * throws, and logs a remove-friend event only on success.
     */
    protected void unFavoriteUser(final long userToUnFavorite) {
        new AuthDialogErrorManagedAsyncTask<BaseProfileFragment<?>, Void>() {
            @Override
            protected void onPreExecute(FragmentActivity hostActivity) {
                userState.setFriend(false);
                headerViewPager.setIsFriend(false);
            }

            @Override
            public Void doInBackground() {
                mCommonDataSource.removeFavorite(userToUnFavorite);
                return null;
            }

            @Override
            protected void onException(BaseProfileFragment<?> currentHost, Exception exception) {
                super.onException(currentHost, exception);
                userState.setFriend(true);
                headerViewPager.setIsFriend(true);
            }

            @Override
            protected void onPostExecute(BaseProfileFragment<?> currentHost, Void result) {
                super.onPostExecute(currentHost, result);
                RemoveFriendEvent event = new RemoveFriendEvent();
                event.setFrom("profile");
                mAnalyticsLogger.tagEvent(event);
            }
        }.execute(this);
    }

    /**
     * Optimistic block: state and header switch to blocked before addBlock runs and switch back
     * through unBlockUser on the header if the call fails.
     */
    protected void blockUser(final long userToBlock) {
        new AuthDialogErrorManagedAsyncTask<BaseProfileFragment<?>, Void>() {
            @Override
            protected void onPreExecute(FragmentActivity hostActivity) {
                userState.setBlocked(true);
                headerViewPager.blockUser();
            }

            @Override
            public Void doInBackground() {
                mCommonDataSource.addBlock(userToBlock);
                return null;
            }

            @Override
            protected void onException(BaseProfileFragment<?> currentHost, Exception exception) {
                super.onException(currentHost, exception);
                userState.setBlocked(false);
                headerViewPager.unBlockUser();
            }

            @Override
            protected void onPostExecute(BaseProfileFragment<?> currentHost, Void result) {
                super.onPostExecute(currentHost, result);
                BlockFriendEvent event = new BlockFriendEvent();
                event.setFrom("profile");
                mAnalyticsLogger.tagEvent(event);
            }
        }.execute(this);
    }

    /**
     * Reverse of blockUser; on failure the header is put back into the blocked look and the flag
     * is set to true again.
     */
    protected void unBlockUser(final long userToUnBlock) {
        new AuthDialogErrorManagedAsyncTask<BaseProfileFragment<?>, Void>() {
            @Override
            protected void onPreExecute(FragmentActivity hostActivity) {
                userState.setBlocked(false);
                headerViewPager.unBlockUser();
            }

            @Override
            public Void doInBackground() {
                mCommonDataSource.removeBlock(userToUnBlock);
                return null;
            }

            @Override
            protected void onException(BaseProfileFragment<?> currentHost, Exception exception) {
                super.onException(currentHost, exception);
                userState.setBlocked(true);
                headerViewPager.blockUser();
            }

            @Override
            protected void onPostExecute(BaseProfileFragment<?> currentHost, Void result) {
                super.onPostExecute(currentHost, result);
                UnblockFriendEvent event = new UnblockFriendEvent();
                event.setFrom("profile");
                mAnalyticsLogger.tagEvent(event);
            }
        }.execute(this);
    }

    /**
     * Convenience entry used by the unblock menu item; it targets the user currently shown.
     */
    public void unblockUser() {
        unBlockUser(userState.getConsultedUserId());
    }

    @Override
    public void onAccept(Bundle infoBundle) {
        if (infoBundle.containsKey(DIALOG_ACTION)) {
            int action = infoBundle.getInt(DIALOG_ACTION);
            switch (action) {
                case ACTION_UNFRIEND:
                    unFavoriteUser(userState.getConsultedUserId());
                    break;
                case ACTION_BLOCK:
                    blockUser(userState.getConsultedUserId());
                    break;
            }

        }
    }

    @Override
    public void onCancel(Bundle infoBundle) {
    }

    private void reportUser() {
        // Opens the report screen for the consulted user; requires userState to be set.
        startActivity(ReportActivity.getIntent(getActivity(), userState.getConsultedUserId()));
    }

    /**
     * Stores the user and shows the versus panel only when the consulted id differs from the
     * logged-in id. A blocked user switches the header to its blocked look; an unblocked user
     * leaves the header as it is.
     */
    protected void setUserState(final IUserState user) {
        userState = user;
        if (user.getConsultedUserId() == mCredentialsManager.getUserId()) {
            profileVersus.setVisibility(View.GONE);
        } else {
            profileVersus.setVisibility(View.VISIBLE);
        }
        if (user.isBlocked()) {
            headerViewPager.blockUser();
        }
    }

    /**
     * Logs a profile view when a source is given; a null source logs nothing. Own profile wins
     * over friendship, so viewing yourself is tagged OWN even if the friend flag is set, and
     * anyone else who is not a friend is tagged OTHER.
     */
    protected void tagEvent(final String from) {
        if (from != null) {
            ProfileEvent.ProfileEventType type = ProfileEvent.ProfileEventType.PROFILE_EVENT_TYPE_OTHER;

            if (userState.getConsultedUserId() == mCredentialsManager.getUserId()) {
                type = ProfileEvent.ProfileEventType.PROFILE_EVENT_TYPE_OWN;
            } else if (userState.isFriend()) {
                type = ProfileEvent.ProfileEventType.PROFILE_EVENT_TYPE_FRIEND;
            }

            ProfileEvent event = new ProfileEvent(from, type);

            mAnalyticsLogger.tagEvent(event);
        }
    }

    /**
     * Syncs the header's friend button with userState, prepares the change-image dialog only on
     * one's own profile, and invalidates the menu so onPrepareOptionsMenu runs again with the new
     * state.
     */
    public void configureOptions() {
        headerViewPager.setIsFriend(userState.isFriend());
        if (userState.getId().longValue() == mCredentialsManager.getUserId()) {
            mChangeImageDialog.buildDialog(this, this);
        }
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.profile_options_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (userState != null) {
            // Own profile shows invite, account and change-image. Another user gets chat plus
            // exactly one of each pair: add/remove friend, block/unblock, and challenge or invite.
            if (userState.getId().longValue() == mCredentialsManager.getUserId()) {
                menu.findItem(R.id.profile_option_invite).setVisible(true);
                menu.findItem(R.id.profile_option_account).setVisible(true);
                menu.findItem(R.id.profile_option_change_image).setVisible(true);
            } else {
                menu.findItem(R.id.profile_option_chat).setVisible(true);
                if (userState.isFriend()) {
                    menu.findItem(R.id.profile_option_remove_friend).setVisible(true);
                    menu.findItem(R.id.profile_option_add_friend).setVisible(false);
                } else {
                    menu.findItem(R.id.profile_option_remove_friend).setVisible(false);
                    menu.findItem(R.id.profile_option_add_friend).setVisible(true);
                }
                if (userState.isBlocked()) {
                    menu.findItem(R.id.profile_option_block_user).setVisible(false);
                    menu.findItem(R.id.profile_option_unblock_user).setVisible(true);
                } else {
                    menu.findItem(R.id.profile_option_block_user).setVisible(true);
                    menu.findItem(R.id.profile_option_unblock_user).setVisible(false);
                }
                if (userState.isAppUser()) {
                    menu.findItem(R.id.profile_option_invite_user).setVisible(false);
                    menu.findItem(R.id.profile_option_challenge).setVisible(true);
                } else {
                    // For someone outside the app the invite entry disappears once an invite was
                    // sent; challenge is never offered to them.
                    if (invited) {
                        menu.findItem(R.id.profile_option_invite_user).setVisible(false);
                    } else {
                        menu.findItem(R.id.profile_option_invite_user).setVisible(true);
                    }
                    menu.findItem(R.id.profile_option_challenge).setVisible(false);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.profile_option_change_image) {
            mChangeImageDialog.show();
        } else if (id == R.id.profile_option_invite) {
            inviteFriends();
        } else if (id == R.id.profile_option_account) {
            mCallbacks.onGoToAccount();
        } else if (id == R.id.add_friend || id == R.id.profile_option_add_friend) {
            favoriteUser(userState.getConsultedUserId());
        } else if (id == R.id.remove_friend || id == R.id.profile_option_remove_friend) {
            showRemoveFriendDialog();
        } else if (id == R.id.profile_option_block_user) {
            showBlockUserDialog();
        } else if (id == R.id.profile_option_unblock_user) {
            unblockUser();
        } else if (id == R.id.profile_option_chat) {
            goToChat();
        } else if (id == R.id.profile_option_challenge) {
            createGame();
        } else if (id == R.id.profile_option_invite_user) {
            inviteUser();
        } else if (id == R.id.profile_option_report_user){
            reportUser();
        } else {
            return false;
        }
        return true;
    }

    public abstract void createGame();

    public abstract void goToChat();

    /**
     * Sets invited before sending, so the invite entry is hidden on the next menu preparation.
     * Unlike the friend tasks this one is hosted by the activity, which is why the success toast
     * uses currentHost as its context.
     */
    public void inviteUser() {
        invited = true;
        new AuthDialogErrorManagedAsyncTask<FragmentActivity, Void>() {
            @Override
            public Void doInBackground() throws Exception {
                // Uses getId(), while the friend and block tasks use getConsultedUserId().
                mCommonDataSource.inviteFriend(userState.getId());
                return null;
            }

            @Override
            protected void onPostExecute(FragmentActivity currentHost, Void result) {
                super.onPostExecute(currentHost, result);
                Toast.makeText(currentHost, R.string.invited, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onException(FragmentActivity currentHost, Exception exception) {
                super.onException(currentHost, exception);
                invited = false;
            }
        }.execute(getActivity());
    }


    @Override
    public void onStartUpload(String localImagePath) {
        uploadingProfilePhoto = true;
        updateUserIcon(localImagePath);
    }

    @Override
    public void onStartDelete() {
        updateUserIcon(null);
    }

    @Override
    public void onImageRecived(File imageReceived) {

    }

    @Override
    public void onError() {
        uploadingProfilePhoto = false;
        mChangeImageDialog.buildDialog(this, this);
        updateUserIcon(mCredentialsManager.getPhotoUrl());
    }

    @Override
    public void onFinishUpload(String imageFinish) {
        uploadingProfilePhoto = false;
        mChangeImageDialog.buildDialog(this, this);
        updateUserIcon(imageFinish);
    }

    @Override
    public void onFinishDelete() {
        uploadingProfilePhoto = false;
        mChangeImageDialog.buildDialog(this, this);
    }

    private void updateUserIcon(String path) {
        // Besides the path, the header gets the stored Facebook id and the show-picture flag from
        // the credentials manager, so every icon update draws on those same values.
        headerViewPager.updateUserInfo(this, path, mCredentialsManager.getFacebookId(), mCredentialsManager.getFbShowPicture());
    }

    public void inviteFriends() {
        // Makes sure a Facebook account is linked before inviting. After a successful link, a new
        // UserDTO is handed to updateUserDTO and then shown in the header, and the invite dialog
        // opens; link errors and cancellations are ignored.
        mFacebookActions.checkLinkAndExecuteAction(getActivity(), new FacebookActions.FacebookActionCallback() {
            @Override
            public void onLinkSuccess() {
                UserDTO user = new UserDTO();
                mCredentialsManager.updateUserDTO(user);
                headerViewPager.displayInfoUser(user, BaseProfileFragment.this);
                inviteFacebookFriends();
            }

            @Override
            public void onLinkError() {
            }

            @Override
            public void onLinkCancelled() {
            }
        });
    }

    private void inviteFacebookFriends() {
        // Invite text is the try_out string filled in with the app name.
        String msg = getString(R.string.try_out, getString(R.string.app_name));
        mFacebookManager.invite(getActivity(), msg, new FacebookManager.FacebookDialogRequestCallback<List<String>>() {
            @Override
            public void onError(String errorMessage) {
                // The callback can come after the fragment has left its activity; the null check
                // skips the toasts then. In debug builds a second toast shows the raw error text.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.facebook_invite_failure, Toast.LENGTH_SHORT).show();
                    if (StaticConfiguration.isDebug()) {
                        Toast.makeText(getActivity(), "Facebook Error: " + errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onCompleted(List<String> data) {

            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * Asks for confirmation before unfriending; the bundle carries ACTION_UNFRIEND, and setting
     * this fragment as target sends the answer to onAccept or onCancel. Any exception while
     * building or showing the dialog is caught and printed, so nothing is shown then.
     */
    public void showRemoveFriendDialog() {
        if (userState != null) {
            try {
                final Bundle infoBundle = new Bundle();
                infoBundle.putInt(DIALOG_ACTION, ACTION_UNFRIEND);
                AcceptCancelDialogFragment areYouSure = AcceptCancelDialogFragment.newFragment(getString(R.string.are_you_sure_unfriend, userState.getName()), getString(R.string.yes), getString(R.string.no), infoBundle);
                areYouSure.setTargetFragment(this, 0);
                areYouSure.show(getFragmentManager(), "unfriend_dialog_tag");
            } catch (Exception e) {
                System.out.println("Set 'username' from Profile");
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as showRemoveFriendDialog, but with ACTION_BLOCK and its own dialog tag, so
     * accepting leads to blockUser.
     */
    public void showBlockUserDialog() {
        if (userState != null) {
            try {
                final Bundle infoBundle = new Bundle();
                infoBundle.putInt(DIALOG_ACTION, ACTION_BLOCK);
                AcceptCancelDialogFragment areYouSure = AcceptCancelDialogFragment.newFragment(getString(R.string.are_you_sure_block, userState.getName()), getString(R.string.yes), getString(R.string.no), infoBundle);
                areYouSure.setTargetFragment(this, 0);
                areYouSure.show(getFragmentManager(), "block_dialog_tag");
            } catch (Exception e) {
                System.out.println("Set 'username' from Profile");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to the change-image dialog.
        mChangeImageDialog.onActivityResult(requestCode, resultCode, data);
    }

    private void setupScrollView() {
        // Scroll events arrive in onScrollChanged through ObservableScrollView.Callbacks.
        mScrollView.setCallbacks(this);

        // Disable over-scroll on older platforms
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // Size the parallax frame to the header once the layout is known
        final ViewTreeObserver vto = mScrollView.getViewTreeObserver();
        // Heights are 0 until layout has run, so the measurement waits for the first global layout
        // pass.
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("NewApi") // We check which build version we are using.
                @Override
                public void onGlobalLayout() {
                    mHeaderHeight = mProfileUserPagerHeader.getHeight();
                    mToolbarHeight = mToolbar.getHeight();
                    ViewGroup.LayoutParams lp = mParallaxFrameLayout.getLayoutParams();
                    // Sizes the parallax frame to the header's height; the layout params are set
                    // again only when the height really changes.
                    if (lp.height != mHeaderHeight) {
                        lp.height = mHeaderHeight;
                        mParallaxFrameLayout.setLayoutParams(lp);
                    }

                    // Removes the listener after its first run so the sizing happens once; before
                    // Jelly Bean only the older method name exists.
                    if (vto.isAlive()) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            vto.removeGlobalOnLayoutListener(this);
                        } else {
                            vto.removeOnGlobalLayoutListener(this);
                        }
                    }
                    // Applies the starting toolbar alpha, title and parallax offset now that the
                    // heights are known.
                    onScrollChanged(0, 0, 0, 0);
                }
            });
        }
    }

    @Override
    public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {


        int scrollY = mScrollView.getScrollY();

        // Header height left visible below the toolbar
        int excessScrollY = mHeaderHeight-mToolbarHeight;

        // Ratio is how much of the header has scrolled under the toolbar, clamped to 0..1. For
        // example, header 600 and toolbar 150 give 450; scrollY 225 gives 0.5, scrollY 420 gives
        // about 0.93, and scrollY 600 is capped at 450, which gives 1.
        float ratio = 0.0f;
        if (scrollY > 0 && excessScrollY > 0) {
            ratio = (float) Math.min(Math.max(scrollY, 0), excessScrollY) / excessScrollY;
        }

        // The name appears only above a ratio of 0.9, so in the example above scrollY 420 shows it
        // and 225 does not.
        if (ratio > 0.9 && userState != null) {
            mTitle.setText(userState.getName());
        } else {
            mTitle.setText("");
        }

        mTitle.invalidate();

        // Parallax: move the header at half the scroll speed
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) headerViewPager.getLayoutParams();
            lp.gravity = Gravity.TOP;
            lp.topMargin = Math.round(scrollY * 0.5f);
            headerViewPager.requestLayout();
        } else {
            ViewCompat.setTranslationY(mParallaxFrameLayout, scrollY * 0.5f);
        }


        updateActionBarTransparency(ratio);
    }

    /**
     * Sets the ActionBar's background drawable that corresponds to the given scroll
     * proportion (0 = fully transparent, 1 = fully opaque).
     */
    @SuppressLint("NewApi")
    private void updateActionBarTransparency(float scrollRatio) {
        // Maps the ratio to an alpha of 0..255: 0.5 gives 127 and 1 gives 255.
        int newAlpha = (int)(scrollRatio * 255);
        mToolbarBackgroundDrawable.setAlpha(newAlpha);

        // setBackground is used only above Jelly Bean; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            mToolbar.setBackground(mToolbarBackgroundDrawable);
        } else {
            mToolbar.setBackgroundDrawable(mToolbarBackgroundDrawable);
        }

    }

    /**
     * Calls made back to the hosting screen: the follow button's settings action and the account
     * menu entry call onGoToAccount.
     */
    public interface Callbacks {
        void onErrorCreatingGame();

        void onGoToAccount();
    }

    protected abstract void refreshUser();
}
