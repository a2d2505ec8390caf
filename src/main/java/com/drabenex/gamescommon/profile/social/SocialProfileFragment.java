/*
 * Abstract profile screen that shows a user's header (name, handle, country and flag, avatar) in a
 * collapsing app bar above a tabbed pager, and lets the viewer edit their own profile or act on
 * another user: follow, unfollow, block, unblock, chat or challenge. A reload is started by view
 * setup, by tab selection, by resume while the tab is selected and by Facebook link changes, and
 * only when a user is signed in; subclasses load the data in requestProfile and hand the result to
 * fillUserInfo. fillUserInfo stores the user in mUser, refreshes the header, overlay and buttons,
 * and invalidates the options menu so it is rebuilt for that user. Each social action changes
 * mUser on the UI first, calls the data source in doInBackground, and reverts the flag if the task
 * reports an exception. Unfriend and block first go through a confirmation dialog, whose bundle
 * action code comes back through onAccept.
 */
package com.drabenex.gamescommon.profile.social;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.drabenex.R;
import com.drabenex.gamescommon.analytics.CommonUserInfoKeys;
import com.drabenex.gamescommon.analytics.attribute.SocialFollowPlayerAttributes;
import com.drabenex.gamescommon.analyticsevent.AddFriendEvent;
import com.drabenex.gamescommon.analyticsevent.BlockFriendEvent;
import com.drabenex.gamescommon.analyticsevent.RemoveFriendEvent;
import com.drabenex.gamescommon.analyticsevent.UnblockFriendEvent;
import com.drabenex.gamescommon.dashboard.UserIconPopulator;
import com.drabenex.gamescommon.dashboard.tabs.OnTabChangedListener;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.profile.ui.IProfileUser;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.nationality.NationalityManager;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.social.facebook.FacebookObserver;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.tools.widgetv2.CustomLinearButton;
import com.drabenex.useranalytics.UserInfoAnalytics;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Generic fragment: K is the profile user type passed to Glide and to the callbacks, and T is the
 * host callback type held by the navigation base as mCallbacks. It also listens for Facebook link
 * changes, tab selection, dialog results and pager page changes.
 */
@EFragment(resName = "social_profile_fragment")
public abstract class SocialProfileFragment<K extends IProfileUser, T extends SocialProfileFragment.Callbacks> extends NavigationFragment<T> implements AcceptCancelDialogFragment.IDialogOnAcceptCancelListener, FacebookObserver.IFacebookObserver, OnTabChangedListener, ViewPager.OnPageChangeListener {

    /**
     * Child positions inside mAvatarSwitcher: 0 holds the loaded photo and 1 the default avatar,
     * which is shown until a photo arrives.
     */
    public static final int AVATAR_INDEX = 0;
    public static final int DEFAULT_AVATAR_INDEX = 1;

    /**
     * Action codes put in the confirmation dialog's bundle under DIALOG_ACTION and read back in
     * onAccept to pick removeFriend or blockUser.
     */
    private static final int ACTION_UNFRIEND = 0;
    private static final int ACTION_BLOCK = 1;
    private static final String DIALOG_ACTION = "action";

    @ViewById(resName = "app_bar_layout")
    protected AppBarLayout mAppBarLayout;

    @ViewById(resName = "coordinator_layout")
    protected CoordinatorLayout mCoordinatorLayout;

    @ViewById(resName = "tablayout")
    protected TabLayout mTabLayout;

    @ViewById(resName = "viewpager")
    protected ViewPager mViewPager;

    @ViewById(resName = "toolbar")
    protected Toolbar mToolbar;

    @ViewById(resName = "toolbar_shadow")
    protected View mToolbarShadow;

    @ViewById(resName = "social_name")
    protected TextView mSocialName;

    @ViewById(resName = "username")
    protected TextView mUserName;

    @ViewById(resName = "country")
    protected TextView mCountry;

    @ViewById(resName = "avatar_switcher")
    protected ViewSwitcher mAvatarSwitcher;

    @ViewById(resName = "avatar")
    protected ImageView mAvatar;

    @ViewById(resName = "avatar_container")
    protected RelativeLayout mAvatarContainer;

    @ViewById(resName = "default_avatar")
    protected View mDefaultAvatarView;

    @ViewById(resName = "flag")
    protected ImageView mFlag;

    @ViewById(resName = "chat_button")
    protected CustomLinearButton mChatButton;

    @ViewById(resName = "play_button")
    protected CustomLinearButton mPlayButton;

    @ViewById(resName = "friend_buttons")
    protected View mFriendButtons;

    @ViewById(resName = "edit_button")
    protected Button mEditButton;

    @ViewById(resName = "follow_button")
    protected Button mFollowButton;

    @ViewById(resName = "unfollow_button")
    protected Button mUnfollowButton;

    @ViewById(resName = "blocked_layer")
    protected View mBlockedLayer;

    @Bean
    protected CommonDataSource mCommonDataSource;

    @Bean
    protected AnalyticsLogger mAnalyticsLogger;

    @Bean
    protected CredentialsManager mCredentialsManager;

    @ViewById(resName = "user_info_container")
    protected View mUserInfoContainer;


    /**
     * Display size in pixels, set by calculateScreenSize in init; the width sizes the avatar
     * container, the Glide target and the collapse offset.
     */
    protected int mScreenHeight;
    protected int mScreenWidth;

    /**
     * True when height divided by width lies strictly between 1.2 and 1.4, which covers the 4:3
     * ratio of about 1.333.
     */
    private boolean mScreenMode_43;
    /**
     * Non-null only when the default avatar view implements IDefaultIcon; configureAvatar then
     * passes it the user's name.
     */
    private UserIconPopulator.IDefaultIcon mDefaultAvatar;
    /**
     * Single Glide target created lazily and reused for every avatar load of this fragment.
     */
    private SimpleTarget<GlideDrawable> mImageTarget;
    /**
     * Remembers whether this tab is selected, so that onResume reloads only the visible profile.
     */
    private boolean mTabSelected;

    /**
     * Null until fillUserInfo runs; the null checks in the buttons, menu and social actions rely
     * on this to do nothing before the first load.
     */
    private K mUser;
    private long mUserId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without setHasOptionsMenu the menu callbacks below are never called. The Facebook
        // registration is undone in onDestroy.
        setHasOptionsMenu(true);
        FacebookObserver.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate and removes the page listener added in init, so
        // neither keeps calling this fragment after it is destroyed.
        FacebookObserver.unregister(this);
        if (mViewPager != null) {
            mViewPager.clearOnPageChangeListeners();
        }
        super.onDestroy();
    }

    @Override
    public void onFacebookLinked() {
        // A link change can alter the Facebook id and picture flag that drive the handle and
        // avatar, so the profile is reloaded.
        doRequest();
    }

    @Override
    public void onFacebookUnlinked() {
        doRequest();
    }

    @Override
    public void onSelected() {
        // mSocialName is null until views are injected; before that, init makes the first request,
        // so only an already built view reloads here.
        if (mSocialName != null) {
            doRequest();
        }
        mTabSelected = true;
    }

    @Override
    public void onDeselected() {
        mTabSelected = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the selected tab reloads on resume, so hidden profile tabs make no requests.
        if (mTabSelected) {
            doRequest();
        }
    }

    @AfterViews
    protected void init() {
        calculateScreenSize();
        // Example: 1080x1920 gives about 1.78, so not 4:3; 768x1024 gives about 1.333, so 4:3 mode
        // is on.
        float aspect = (float) mScreenHeight / (float) mScreenWidth;
        mScreenMode_43 = aspect > 1.2f && aspect < 1.4f;
        if (mDefaultAvatarView instanceof UserIconPopulator.IDefaultIcon) {
            mDefaultAvatar = (UserIconPopulator.IDefaultIcon) mDefaultAvatarView;
        }
        // The avatar area is square with the screen width, or 3/4 of the width in 4:3 mode; for
        // example, 768 wide gives 576 px high.
        int customHeight = mScreenWidth;
        if (mScreenMode_43) {
            customHeight = customHeight * 3 / 4;
        }
        CollapsingToolbarLayout.LayoutParams paramsAvatarContainer = (CollapsingToolbarLayout.LayoutParams) mAvatarContainer.getLayoutParams();
        paramsAvatarContainer.width = ViewGroup.LayoutParams.MATCH_PARENT;
        paramsAvatarContainer.height = customHeight;
        mAvatarContainer.setLayoutParams(paramsAvatarContainer);
        // The toolbar is made 1.75 times the dimension with integer math; for example, 56 px gives
        // 42 + 56 = 98 px.
        int actionBarHeight = getContext().getResources().getDimensionPixelSize(R.dimen.toolbar_size_profile_fragment);
        CollapsingToolbarLayout.LayoutParams paramsToolbar = (CollapsingToolbarLayout.LayoutParams) mToolbar.getLayoutParams();
        paramsToolbar.width = ViewGroup.LayoutParams.MATCH_PARENT;
        paramsToolbar.height = (actionBarHeight * 3 / 4) + actionBarHeight;
        mToolbar.setLayoutParams(paramsToolbar);
        // Lets onPageSelected hand the app bar the list of the newly selected page; removed again
        // in onDestroy.
        mViewPager.addOnPageChangeListener(this);

        ViewCompat.setElevation(mToolbar, 0f);

        // First load once views exist; later loads come from tab selection, resume and Facebook
        // changes.
        doRequest();
    }

    @SuppressLint("NewApi")
    private void calculateScreenSize() {
        // Picks the size API by platform level: before API 13 the old getWidth and getHeight are
        // used, before API 17 getSize is used, and from 17 getRealSize gives the full physical
        // size including system decorations.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        getActivity().getResources().getDisplayMetrics();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {//backward compatibility for pre api-13
            mScreenWidth = display.getWidth();
            mScreenHeight = display.getHeight();
        } else {//api-13 and up
            Point size = new Point();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getSize(size);
            } else {
                display.getRealSize(size);
            }

            mScreenWidth = size.x;
            mScreenHeight = size.y;
        }
    }

    /**
     * Skipped when nobody is signed in, so the header keeps whatever it showed before.
     */
    private void doRequest() {
        if (mCredentialsManager.isUserSignedIn()) {
            requestProfile();
        }
    }

    /**
     * Exposes the 4:3 flag computed in init to subclasses; it is false until init has run.
     */
    protected boolean isTvAspect() {
        return mScreenMode_43;
    }

    /**
     * Forces a partial collapse: the offset is reset to 0 (fully expanded), then a nested
     * pre-scroll of a quarter of the screen width is simulated, so 1080 px wide moves the bar up
     * by 270 px. Nothing happens if the app bar has no Behavior.
     */
    protected void collapseToolbar() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        if (behavior != null) {
            behavior.setTopAndBottomOffset(0);
            behavior.onNestedPreScroll(mCoordinatorLayout, mAppBarLayout, null, 0, mScreenWidth / 4, new int[2]);
        }
    }

    /**
     * The adapter must be set before setupWithViewPager, which builds the tabs from the pager's
     * adapter.
     */
    protected void fillTabLayout(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Entry point for subclasses after a profile loads; userDto must not be null because its id is
     * read at once. The menu is invalidated so onCreateOptionsMenu runs again now that mUser
     * exists.
     */
    protected void fillUserInfo(K userDto) {
        mUser = userDto;
        mUserId = userDto.getId();
        configureUser();
        refreshOptionsMenu();
    }

    private void configureUser() {
        // Skipped when the fragment is detached, since NationalityManager and Glide below need the
        // activity.
        if (getActivity() != null) {
            mSocialName.setText(mUser.getName());
            // The @handle is shown only for users with a Facebook id; the others have the line
            // removed with GONE.
            if (!TextUtils.isEmpty(mUser.getFacebookId())) {
                mUserName.setText("@" + mUser.getUsername());
                mUserName.setVisibility(View.VISIBLE);
            } else {
                mUserName.setVisibility(View.GONE);
            }
            if (mUser.getNationality() != null) {
                mCountry.setText(NationalityManager.getName(getActivity(), mUser.getNationality()));
                mFlag.setImageResource(NationalityManager.getFlagResource(getActivity(), mUser.getNationality()));
                mCountry.setVisibility(View.VISIBLE);
                mFlag.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the country row's space, so the header layout does not shift
                // when the nationality is missing.
                mCountry.setVisibility(View.INVISIBLE);
                mFlag.setVisibility(View.INVISIBLE);
            }
            configureAvatar();
            configureBlocked();
            configureButtons();
        }
    }

    /**
     * Always shows the default avatar first, so a user without a photo, or a failed load, never
     * keeps the previous user's picture.
     */
    private void configureAvatar() {
        if (mDefaultAvatar != null) {
            mDefaultAvatar.loadUser(mUser.getName());
        }
        mAvatarSwitcher.setDisplayedChild(DEFAULT_AVATAR_INDEX);
        // A load is tried only with a photo URL, or with a Facebook id when the user allows the
        // Facebook picture.
        if (!TextUtils.isEmpty(mUser.getPhotoUrl()) || (!TextUtils.isEmpty(mUser.getFacebookId()) && mUser.isFbShowPicture())) {
            // The user object itself is the Glide model, so the image address is resolved by
            // whatever loader Glide has for type K.
            Glide.with(getActivity())
                    .load(mUser)
                    .dontTransform()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<K, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, K model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // On failure the default avatar is shown again; returning false leaves
                            // Glide's normal failure handling in place.
                            mAvatarSwitcher.setDisplayedChild(DEFAULT_AVATAR_INDEX);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, K model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false lets Glide deliver the image to the target below,
                            // which does the switch.
                            return false;
                        }
                    })
                    .thumbnail(0.1f)
                    .into(getTarget());

        }
    }

    /**
     * Square target of screen width on each side, for example 1080x1080. Reusing the same target
     * means a new load replaces the request already attached to it.
     */
    private SimpleTarget<GlideDrawable> getTarget() {
        if (mImageTarget == null) {
            mImageTarget = new SimpleTarget<GlideDrawable>(mScreenWidth, mScreenWidth) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    // Switches to the photo child only once an image has actually arrived.
                    mAvatarSwitcher.setDisplayedChild(AVATAR_INDEX);
                    mAvatar.setImageDrawable(resource.getCurrent());
                }
            };
        }
        return mImageTarget;
    }

    /**
     * Compares the signed-in id with the profile id: on your own profile only Edit shows;
     * otherwise chat, play and follow or unfollow show. Click listeners are set again on every
     * call, so they always use the current mUser.
     */
    private void configureButtons() {
        if (mUser != null) {
            if (mCredentialsManager.getUserId() == mUser.getId()) {
                mEditButton.setVisibility(View.VISIBLE);
                mUnfollowButton.setVisibility(View.GONE);
                mFollowButton.setVisibility(View.GONE);
                mFriendButtons.setVisibility(View.GONE);
                mEditButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallbacks != null) {
                            mCallbacks.onProfileEditClick();
                        }
                    }
                });
            } else {
                mEditButton.setVisibility(View.GONE);
                mFriendButtons.setVisibility(View.VISIBLE);
                mChatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mCallbacks != null) {
                            mCallbacks.onProfileChatClick(mUser);
                        }
                    }
                });
                mPlayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallbacks != null) {
                            mCallbacks.onProfilePlayClick(mUser);
                        }
                    }
                });
                // Unfollow asks for confirmation first, while follow runs addFriend at once. Both
                // are called again by the optimistic tasks to flip which button shows.
                if (mUser.isFriend()) {
                    mUnfollowButton.setVisibility(View.VISIBLE);
                    mFollowButton.setVisibility(View.GONE);
                    mUnfollowButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRemoveFriendDialog();
                        }
                    });
                } else {
                    mUnfollowButton.setVisibility(View.GONE);
                    mFollowButton.setVisibility(View.VISIBLE);
                    mFollowButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addFriend();
                        }
                    } );
                }
            }
        }
    }

    /**
     * Shows or hides the blocked overlay from mUser; the block and unblock tasks call it for their
     * optimistic update and for the revert.
     */
    private void configureBlocked() {
        if (mUser.isBlocked()) {
            mBlockedLayer.setVisibility(View.VISIBLE);
        } else {
            mBlockedLayer.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing is inflated until a user is loaded; fillUserInfo invalidates the menu so this runs
     * again with mUser set. Subclasses adjust the inflated menu in configureMenu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (mUser != null) {
            if (mCredentialsManager.getUserId() == mUser.getId()) {
                inflater.inflate(R.menu.my_social_profile_menu, menu);
            } else {
                inflater.inflate(R.menu.other_social_profile_menu, menu);
            }
            configureMenu(menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Applies only to other users' profiles and expects the other-profile menu to define all
        // these item ids. Each pair shows exactly one of add or remove friend and one of block or
        // unblock.
        if (mUser != null && mUser.getId() != mCredentialsManager.getUserId()) {
            if (mUser.isFriend()) {
                menu.findItem(R.id.social_profile_option_remove_friend).setVisible(true);
                menu.findItem(R.id.social_profile_option_add_friend).setVisible(false);
            } else {
                menu.findItem(R.id.social_profile_option_remove_friend).setVisible(false);
                menu.findItem(R.id.social_profile_option_add_friend).setVisible(true);
            }
            if (mUser.isBlocked()) {
                menu.findItem(R.id.social_profile_option_block_user).setVisible(false);
                menu.findItem(R.id.social_profile_option_unblock_user).setVisible(true);
            } else {
                menu.findItem(R.id.social_profile_option_block_user).setVisible(true);
                menu.findItem(R.id.social_profile_option_unblock_user).setVisible(false);
            }
            menu.findItem(R.id.social_profile_option_challenge).setVisible(true);
            menu.findItem(R.id.social_profile_option_chat).setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true; unknown ids go to the base class.
        int itemId = item.getItemId();
        if (itemId == R.id.social_profile_settings) {
            mCallbacks.onProfileSettingsClick();
        } else if (itemId == R.id.social_profile_share) {
            mCallbacks.onProfileShareClick(mUser);
        } else if (itemId == R.id.social_profile_option_add_friend) {
            addFriend();
        } else if (itemId == R.id.social_profile_option_remove_friend) {
            showRemoveFriendDialog();
        } else if (itemId == R.id.social_profile_option_chat) {
            mCallbacks.onProfileChatClick(mUser);
        } else if (itemId == R.id.social_profile_option_challenge) {
            mCallbacks.onProfilePlayClick(mUser);
        } else if (itemId == R.id.social_profile_option_block_user) {
            showBlockUserDialog();
        } else if (itemId == R.id.social_profile_option_unblock_user) {
            unblockUser();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void refreshOptionsMenu() {
        // Invalidating the menu makes onCreateOptionsMenu and onPrepareOptionsMenu run again for
        // the current mUser.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        }
    }

    /**
     * Optimistic follow: the friend flag and buttons change in onPreExecute, addFavorite runs in
     * doInBackground, onException reverts both, and only success logs the add-friend event and the
     * follow-player analytics.
     */
    protected void addFriend() {
        if (mUser != null) {

            new AuthDialogErrorManagedAsyncTask<SocialProfileFragment<?, ?>, Void>() {

                @Override
                protected void onPreExecute(FragmentActivity hostActivity) {
                    super.onPreExecute(hostActivity);
                    mUser.setFriend(true);
                    configureButtons();
                }

                @Override
                public Void doInBackground() {
                    mCommonDataSource.addFavorite(mUser.getId());
                    return null;
                }

                @Override
                protected void onException(SocialProfileFragment<?, ?> currentHost, Exception exception) {
                    super.onException(currentHost, exception);
                    mUser.setFriend(false);
                    configureButtons();
                }

                @Override
                protected void onPostExecute(SocialProfileFragment<?, ?> currentHost, Void result) {
                    super.onPostExecute(currentHost, result);
                    AddFriendEvent event = new AddFriendEvent();
                    event.setFrom("profile");
                    mAnalyticsLogger.tagEvent(event);
                    SocialFollowPlayerAttributes socialFollowPlayerAttributes = new SocialFollowPlayerAttributes("third_profile");
                    UserInfoAnalytics.trackCustomEvent(getContext(),
                            CommonUserInfoKeys.SOCIAL_FOLLOW_PLAYER, socialFollowPlayerAttributes.getAttributes());
                }
            }.execute(this);
        }
    }

    /**
     * The bundle carries ACTION_UNFRIEND so onAccept can tell this dialog from the block dialog.
     * The target fragment is set so the dialog reports back here. Any exception while building or
     * showing the dialog is printed and dropped, and then no dialog appears.
     */
    public void showRemoveFriendDialog() {
        if (mUser != null) {
            try {
                Bundle bundle = new Bundle();
                bundle.putInt(DIALOG_ACTION, ACTION_UNFRIEND);
                AcceptCancelDialogFragment areYouSureDialog = AcceptCancelDialogFragment.newFragment(getString(R.string.are_you_sure_unfriend, mUser.getName()), getString(R.string.yes), getString(R.string.no), bundle);
                areYouSureDialog.setTargetFragment(this, 0);

                areYouSureDialog.show(getFragmentManager(), "unfriend_dialog_tag");

            } catch (Exception e) {
                System.out.println("Set 'username' from Profile");
                e.printStackTrace();
            }
        }
    }

	/**
	 * Same flow as the unfriend dialog, but with ACTION_BLOCK and its own tag; accepting leads to
	 * blockUser.
	 */
	public void showBlockUserDialog() {
        if (mUser != null) {
            try {
                Bundle bundle = new Bundle();
                bundle.putInt(DIALOG_ACTION, ACTION_BLOCK);
                AcceptCancelDialogFragment areYouSureDialog = AcceptCancelDialogFragment.newFragment(getString(R.string.are_you_sure_block, mUser.getName()), getString(R.string.yes), getString(R.string.no), bundle);
                areYouSureDialog.setTargetFragment(this, 0);

                areYouSureDialog.show(getFragmentManager(), "block_dialog_tag");

            } catch (Exception e) {
                System.out.println("Set 'username' from Profile");
                e.printStackTrace();
            }
        }
    }

	/**
	 * Runs the action named by the bundle's code; a bundle without the key, or with an unknown
	 * code, does nothing.
	 */
	@Override
	public void onAccept(Bundle infoBundle) {
        if(infoBundle.containsKey(DIALOG_ACTION)){
            switch(infoBundle.getInt(DIALOG_ACTION)) {
                case ACTION_UNFRIEND:
                    removeFriend();
                    break;
                case ACTION_BLOCK:
                    blockUser();
                    break;
                default:
                    break;
            }
            
        }
        
	}

	/**
	 * Cancel needs no work because no state changes before the user confirms.
	 */
	@Override
	public void onCancel(Bundle infoBundle) {
	}

	/**
	 * Optimistic unfollow, the mirror of addFriend: clear the flag and update the buttons, call
	 * removeFavorite, and restore the flag on exception; only success logs the remove-friend
	 * event.
	 */
	protected void removeFriend() {
        if (mUser != null) {
            new AuthDialogErrorManagedAsyncTask<SocialProfileFragment<?, ?>, Void>() {

                @Override
                protected void onPreExecute(FragmentActivity hostActivity) {
                    super.onPreExecute(hostActivity);
                    mUser.setFriend(false);
                    configureButtons();
                }

                @Override
                public Void doInBackground() {
                    mCommonDataSource.removeFavorite(mUser.getId());
                    return null;
                }

                @Override
                protected void onException(SocialProfileFragment<?, ?> currentHost, Exception exception) {
                    super.onException(currentHost, exception);
                    mUser.setFriend(true);
                    configureButtons();
                }

                @Override
                protected void onPostExecute(SocialProfileFragment<?, ?> currentHost, Void result) {
                    super.onPostExecute(currentHost, result);
                    RemoveFriendEvent event = new RemoveFriendEvent();
                    event.setFrom("profile");
                    mAnalyticsLogger.tagEvent(event);
                }
            }.execute(this);
        }
	}

	/**
	 * Optimistic block: the overlay shows at once, addBlock runs, and on exception the flag and
	 * overlay revert. Only the overlay is refreshed, not the buttons.
	 */
	protected void blockUser() {
        if (mUser != null) {
            new AuthDialogErrorManagedAsyncTask<SocialProfileFragment<?, ?>, Void>() {
                @Override
                protected void onPreExecute(FragmentActivity hostActivity) {
                    super.onPreExecute(hostActivity);
                    mUser.setBlocked(true);
                    configureBlocked();
                }

                @Override
                public Void doInBackground() {
                    mCommonDataSource.addBlock(mUser.getId());
                    return null;
                }

                @Override
                protected void onException(SocialProfileFragment<?, ?> currentHost, Exception exception) {
                    super.onException(currentHost, exception);
                    mUser.setBlocked(false);
                    configureBlocked();
                }

                @Override
                protected void onPostExecute(SocialProfileFragment<?, ?> currentHost, Void result) {
                    super.onPostExecute(currentHost, result);
                    BlockFriendEvent event = new BlockFriendEvent();
                    event.setFrom("profile");
                    mAnalyticsLogger.tagEvent(event);
                }
            }.execute(this);
        }
	}

    /**
     * Optimistic unblock: hide the overlay, call removeBlock, and set the flag back to blocked if
     * the task reports an exception.
     */
    protected void unblockUser() {
        if (mUser != null) {
            new AuthDialogErrorManagedAsyncTask<SocialProfileFragment<?, ?>, Void>() {
                @Override
                protected void onPreExecute(FragmentActivity hostActivity) {
                    super.onPreExecute(hostActivity);
                    mUser.setBlocked(false);
                    configureBlocked();
                }

                @Override
                public Void doInBackground() {
                    mCommonDataSource.removeBlock(mUser.getId());
                    return null;
                }

                @Override
                protected void onException(SocialProfileFragment<?, ?> currentHost, Exception exception) {
                    super.onException(currentHost, exception);
                    mUser.setBlocked(true);
                    configureBlocked();
                }

                @Override
                protected void onPostExecute(SocialProfileFragment<?, ?> currentHost, Void result) {
                    super.onPostExecute(currentHost, result);
                    UnblockFriendEvent event = new UnblockFriendEvent();
                    event.setFrom("profile");
                    mAnalyticsLogger.tagEvent(event);
                }
            }.execute(this);
        }
    }

    /**
     * Subclasses start the profile load here; the header fills only when they pass the result to
     * fillUserInfo.
     */
    protected abstract void requestProfile();

    /**
     * Called from onCreateOptionsMenu right after the own or other menu is inflated, so subclasses
     * can adjust its items.
     */
    protected abstract void configureMenu(Menu menu);

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    /**
     * Finds the list of the newly selected page so the app bar can be handed that list. It guesses
     * the page's index among the pager's loaded children: the first page gives child 0, the last
     * page gives the last child, and any other page gives the middle one. For example, position 2
     * of 5 with three pages loaded gives index 3 / 2 = 1.
     */
    @Override
    public void onPageSelected(int position) {
        if (mViewPager != null) {
            // find the RecyclerView of the selected page among the loaded pages
            RecyclerView recyclerView = null;
            int loadedPagesCount = mViewPager.getChildCount();
            int childPos = 0;
            if (position == 0) {
                childPos = 0;
            } else {
                if (position == mViewPager.getAdapter().getCount() - 1) {
                    childPos = loadedPagesCount - 1;
                } else {
                    childPos = loadedPagesCount / 2;
                }
            }

            final View page = mViewPager.getChildAt(childPos);
            // The page may itself be the RecyclerView, or hold one as a direct child; deeper
            // nesting is not searched, and then recyclerView stays null.
            if (page instanceof RecyclerView) {
                recyclerView = (RecyclerView) page;
            } else {
                if (page instanceof ViewGroup) {
                    final ViewGroup pageVG = (ViewGroup) page;
                    View child;
                    for (int i = 0; i < pageVG.getChildCount(); i++) {
                        child = pageVG.getChildAt(i);
                        if (child instanceof RecyclerView) {
                            recyclerView = (RecyclerView) child;
                            break;
                        }
                    }
                }
            }
            if (recyclerView != null) {
                final CoordinatorLayout.LayoutParams appBarLayoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
                final AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) appBarLayoutParams.getBehavior();
                // Ends the app bar's nested-scroll session with the selected page's list as the
                // target.
                appBarBehavior.onStopNestedScroll(mCoordinatorLayout, mAppBarLayout, recyclerView);
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Implemented by the host to handle navigation from the profile. The user-taking methods get
     * the loaded mUser, which menu items can pass as null before the first load.
     */
    public interface Callbacks<K extends IProfileUser> {
        void onProfileEditClick();

        void onProfileShareClick(K user);

        void onProfilePlayClick(K user);

        void onProfileChatClick(K user);

        void onProfileSettingsClick();
    }

}
