/*
 * Runs the main lobby screen: a header with tickets, coins, level and an XP bar, a swipeable pager
 * of lounges, a countdown to the next ticket bonus and an inbox badge. onResume either fills the
 * screen from the cached dashboard (or a mock dashboard in tutorial mode) or starts
 * fireLoadLoungesTask. That task fetches the dashboard in the background and then runs the version
 * check. The tutorial or the daily bonus may take over; otherwise it calls populate, which fills
 * the header, pager, timer, arrows and dialogs in a fixed order. Header buttons pass through the
 * shared buttonJustPressed lock, and all navigation is handed to the host through Callbacks. The
 * last shown counters are kept on BingoDataSource so each refresh animates from them.
 */
package com.drabenex.bingocrack.ui.dashboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.bingocrack.datasource.BingoDataSource;
import com.drabenex.bingocrack.datasource.dto.DashboardDTO;
import com.drabenex.bingocrack.datasource.dto.DashboardDTOMock;
import com.drabenex.bingocrack.datasource.dto.LoungeDTO;
import com.drabenex.bingocrack.datasource.events.BingoEventsManager;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager.IPageAdapterListener;
import com.drabenex.bingocrack.social.BingoFacebookActions;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.bingocrack.ui.IDialogEndedListener;
import com.drabenex.bingocrack.ui.animations.CounterAnimation;
import com.drabenex.bingocrack.ui.animations.ExpandAnimation;
import com.drabenex.bingocrack.ui.dashboard.lounge.LoungeFragment;
import com.drabenex.bingocrack.ui.dashboard.tutorial.TutorialManager;
import com.drabenex.bingocrack.ui.gifting.EmptyInboxDialogFragment;
import com.drabenex.bingocrack.ui.gifting.GetMoreTicketsDialogFragment;
import com.drabenex.bingocrack.ui.gifting.InboxDialogFragment;
import com.drabenex.bingocrack.ui.shop.GuestShopDialogFragment;
import com.drabenex.dailybonus.dto.DailyBonusDTO;
import com.drabenex.gamescommon.DrabenexGamesApplication;
import com.drabenex.gamescommon.analyticsevent.DashboardActionEvent;
import com.drabenex.gamescommon.analyticsevent.EffectiveFacebookConnection;
import com.drabenex.gamescommon.analyticsevent.LoginGiftFBNotifications;
import com.drabenex.gamescommon.config.CommonAppData;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.gifting.dto.GiftsDTO;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.menu.SlidingMenusHelper;
import com.drabenex.gamescommon.menu.navigation.NavigationPanelItem;
import com.drabenex.gamescommon.menu.navigation.NavigationPanelItemConfiguration;
import com.drabenex.gamescommon.menu.navigation.NavigationPanelItemType;
import com.drabenex.gamescommon.social.FacebookActions;
import com.drabenex.gamescommon.social.GiftingManager;
import com.drabenex.gamescommon.version.VersionManager;
import com.drabenex.tools.errormapper.ErrorMapper;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.BaseFragmentActivity;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.CustomImageButton;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.utils.Logger;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class DashBoardFragment extends NavigationFragment<DashBoardFragment.Callbacks>
        implements AcceptCancelDialogFragment.IDialogOnAcceptCancelListener, IDialogEndedListener,
                NavigationPanelItem.INavigationPanelItem, SlidingMenusHelper.NavigationPanelListener {

    public static final String TAG = "DashBoardFragment";
    /**
     * Lockout in milliseconds after a header button is accepted; further taps on any debounced
     * control are dropped until it expires.
     */
    private static final int BUTTONS_PRESS_TIME_OUT = 2000;
    /**
     * Shorter lockout used by the pager arrows, so lounges can be stepped quickly while double
     * taps are still filtered.
     */
    private static final int ARROWS_PRESS_TIME_OUT = 500;
    /**
     * Bundle key read by isTutorial; both factory methods always write it, so getArguments() is
     * set whenever the fragment is built through them.
     */
    private static final String FOR_TUTORIAL = "for tutorial";
    /**
     * Static, so one flag is shared by every instance and by every debounced listener: an arrow
     * tap also blocks the header buttons for its 500 ms.
     */
    private static boolean mButtonJustPressed = false;
    /**
     * Posted with a delay by buttonJustPressed; running it reopens every debounced control.
     */
    private static Runnable mButtonsDelay = new Runnable() {
        @Override
        public void run() {
            mButtonJustPressed = false;
        }
    };
    /**
     * Written only by displayGetTicketsDialog, which reads the ticket count from this snapshot of
     * the cache.
     */
    DashboardDTO mDashboardInfo;
    @Bean
    BingoDataSource mBingoDataSource;
    @Bean
    SlidingMenusHelper mSlidingMenusHelper;
    @Bean
    GiftingManager mGiftingManager;
    @Bean
    CommonDataSource mCommonDataSource;
    @Bean
    CommonAppData mCommonAppData;
    @Bean
    CredentialsManager mCredentialsManager;
    @Bean
    SoundManager mSoundManager;
    /**
     * Static so the static analyticsEffectiveFacebookConnection can log through it without an
     * instance.
     */
    @Bean
    static AnalyticsLogger mAnalyticsLogger;
    @Bean
    FacebookManager mFacebookManager;
    @Bean
    VersionManager mVersionManager;
    @Bean
    BingoFacebookActions mBingoFacebookActions;
    @Bean
    DynamicContentManager mDynamicContentManager;
    @Bean
    TutorialManager mTutorialManager;
    @Bean
    ErrorMapper mErrorMapper;
    @Bean
    BingoEventsManager mEventsManager;
    /**
     * Countdown to the next ticket bonus; cancelled in onPause and before startTimer builds a new
     * one, so only one runs at a time.
     */
    CountDownTimer mTimer = null;
    /**
     * Seconds of the ticket bonus interval already passed. It is a float so that mElapsedTime /
     * mWaitingTime yields a fraction for the progress weight.
     */
    float mElapsedTime;
    /**
     * Length in seconds of the whole ticket bonus interval, taken from the dashboard in populate.
     */
    float mWaitingTime;
    /**
     * Pager position of the shown lounge; -1 means none chosen yet, and populatePager then picks
     * the last unlocked lounge.
     */
    private int mCurrentLoungeIndex;
    private TabPagerAdapter mAdapter;
    private ViewPager mPager;
    private TextView mInboxBadger;
    /**
     * Lounge to select on the next pager fill, set by onUnblockLounge. It starts at 0, so the
     * first fill looks up id 0, and populatePager resets it to -1 afterwards.
     */
    private long mCurrentLoungeId;
    private Button mRetryButton;
    private TextView mConnectionTextView;
    private DashboardAnimationHelper mDashboardAnimationHelper;
    private CustomImageButton mShowAllButton;
    /**
     * Built in populatePager and registered with DynamicContentManager. onResume re-registers it
     * and onPause removes it, so updates only arrive while the fragment is in the foreground.
     */
    private IPageAdapterListener mPageAdapterListener;
    /**
     * Keeps mCurrentLoungeIndex in step with swipes and arrow taps, because the arrow listeners
     * compute their target from this field.
     */
    private OnPageChangeListener mOnPageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageSelected(int index) {
            mSoundManager.play(R.raw.sfx_scroll);
            mCurrentLoungeIndex = index;
            checkArrows();
        }

        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
    /**
     * Each header listener below runs its action only when buttonJustPressed reports no recent
     * press; that call also starts the lockout.
     */
    private View.OnClickListener mShowAllButtonListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!buttonJustPressed(BUTTONS_PRESS_TIME_OUT)) {
                mCallbacks.onRoomList();
                mSoundManager.play(R.raw.sfx_boton_done);
            }
        }
    };
    private View.OnClickListener mTicketsButtonListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!buttonJustPressed(BUTTONS_PRESS_TIME_OUT)) {
                displayGetMoreTicketsDialog("getMoreTicketsDialog");
            }
        }
    };
    private View.OnClickListener mShopButtonListener = new OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (!buttonJustPressed(BUTTONS_PRESS_TIME_OUT)) {
                mCallbacks.onGoToShop("dashboard_header");
                mSoundManager.play(R.raw.sfx_boton_done);
            }
        }
    };
    /**
     * Guest users get the guest dialog instead of the profile screen; the click sound plays only
     * on the profile path.
     */
    private View.OnClickListener mProfileListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (!buttonJustPressed(BUTTONS_PRESS_TIME_OUT)) {
                if (mCredentialsManager.isGuestUser()) {
                    GuestShopDialogFragment newFragment = GuestShopDialogFragment.newFragment(getApplicationContext());
                    newFragment.show(getFragmentManager(), "guest_profile_dialog");
                } else {
                    mSoundManager.play(R.raw.sfx_boton_done);
                    mCallbacks.onGoToProfile();
                }
            }
        }
    };
    /**
     * Not debounced: a retry always starts a new load; fireLoadLoungesTask hides this button again
     * while it runs.
     */
    private View.OnClickListener retryButtonListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            fireLoadLoungesTask();
        }
    };
    private View.OnClickListener mSidePanelButtonListener = new OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (!buttonJustPressed(BUTTONS_PRESS_TIME_OUT)) {
                mCallbacks.openLeftPanel();
                mSoundManager.play(R.raw.sfx_boton_done);
            }
        }
    };
    private View.OnClickListener mInboxButtonListener = new OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (!buttonJustPressed(BUTTONS_PRESS_TIME_OUT)) {
                checkFbSignedInAndDisplayInbox();
            }
        }
    };
    private View.OnClickListener mSettingsButtonListener = new OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (!buttonJustPressed(BUTTONS_PRESS_TIME_OUT)) {
                mCallbacks.onGoToSettings();
                mSoundManager.play(R.raw.sfx_boton_done);
            }
        }
    };
    /**
     * The pager is null before onCreateView. ViewPager clamps a target below 0 to the first page,
     * and the resulting onPageSelected updates mCurrentLoungeIndex.
     */
    private View.OnClickListener mLeftRowListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!buttonJustPressed(ARROWS_PRESS_TIME_OUT) && mPager != null) {
                mPager.setCurrentItem(mCurrentLoungeIndex - 1);
            }
        }
    };
    /**
     * Moves one lounge to the right; ViewPager clamps a target past the last page to the last
     * page.
     */
    private View.OnClickListener mRightRowListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!buttonJustPressed(ARROWS_PRESS_TIME_OUT) && mPager != null) {
                mPager.setCurrentItem(mCurrentLoungeIndex + 1);
            }
        }
    };
    /**
     * Builds a normal, non-tutorial dashboard; same as getNewFragment(false).
     */
    public static Fragment getNewFragment() {
        DashBoardFragment fragment = new DashBoardFragment_();

        Bundle args = new Bundle();
        args.putBoolean(FOR_TUTORIAL, false);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * With isForTutorial true, the dashboard data comes from the mock, the footer is hidden and
     * the left panel is disabled.
     */
    public static Fragment getNewFragment(boolean isForTutorial) {
        DashBoardFragment fragment = new DashBoardFragment_();

        Bundle args = new Bundle();
        args.putBoolean(FOR_TUTORIAL, isForTutorial);
        fragment.setArguments(args);

        return fragment;
    }
    /**
     * Supplies fixed dashboard data for tutorial mode; getDashboardDTO builds a new one on every
     * call.
     */
    public static DashboardDTO getDashboardDTOMock(Context context) {
        DashboardDTOMock dashboardDTOMock = new DashboardDTOMock(context);
        return dashboardDTOMock;
    }

    /**
     * Retaining the instance keeps mAdapter, the lounge index and the timer fields across
     * configuration changes; -1 means no lounge chosen yet.
     */
    public DashBoardFragment() {
        setRetainInstance(true);
        mCurrentLoungeIndex = -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Records a date with the tutorial manager on every creation; showTutorial later asks that
        // manager whether to show the tutorial.
        mTutorialManager.saveDate(getApplicationContext());
    }

    /**
     * Runs after view injection; sets up the left navigation panel with the items built in
     * enableLeftSideMenu.
     */
    @AfterViews
    public void init() {
        enableLeftSideMenu();
    }

    /**
     * Wires every button to its listener and keeps references to the views that later code
     * toggles. The loading overlay appears when there is no dashboard yet, and populate hides it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dashboard_fragment_bingo, container, false);
        view.findViewById(R.id.side_panel_button).setOnClickListener(mSidePanelButtonListener);
        view.findViewById(R.id.inbox_button).setOnClickListener(mInboxButtonListener);
        mInboxBadger = (TextView) view.findViewById(R.id.inbox_badger);
        view.findViewById(R.id.settings_button).setOnClickListener(mSettingsButtonListener);
        mShowAllButton = (CustomImageButton) view.findViewById(R.id.show_all_button);
        mShowAllButton.setOnClickListener(mShowAllButtonListener);
        mShowAllButton.setVisibility(View.VISIBLE);
        view.findViewById(R.id.tickets_button).setOnClickListener(mTicketsButtonListener);
        view.findViewById(R.id.coins_button).setOnClickListener(mShopButtonListener);
        view.findViewById(R.id.progress_bar_button).setOnClickListener(mProfileListener);
        view.findViewById(R.id.left_arrow).setOnClickListener(mLeftRowListener);
        view.findViewById(R.id.right_arrow).setOnClickListener(mRightRowListener);

        mRetryButton = (Button) view.findViewById(R.id.retry_button);
        mRetryButton.setOnClickListener(retryButtonListener);
        mConnectionTextView = (TextView) view.findViewById(R.id.connection_error);

        // With no cached dashboard the overlay stays up until a load finishes and populate hides
        // it.
        if (getDashboardDTO() == null) {
            view.findViewById(R.id.back_loading_view).setVisibility(View.VISIBLE);
        }

        if (isTutorial()) {
            view.findViewById(R.id.footer).setVisibility(View.GONE);
        }

        // The animation helper is tied to this view; onStart and onStop start and stop its timer.
        mDashboardAnimationHelper = new DashboardAnimationHelper(getApplicationContext(), this, view);

        mPager = (ViewPager) view.findViewById(com.drabenex.bingocrack.lite.R.id.pager);
        // The pager does not restore its own position; populatePager sets it from
        // mCurrentLoungeIndex instead.
        mPager.setSaveEnabled(false);



        // Only activities derived from BaseFragmentActivity get the panel toggled; other hosts are
        // left as they are.
        if (isTutorial()) {
            if(getActivity() instanceof BaseFragmentActivity){
                ((BaseFragmentActivity)getActivity()).disableLeftPanel();
            }
        } else {
            if(getActivity() instanceof BaseFragmentActivity){
                ((BaseFragmentActivity)getActivity()).enableLeftPanel(null, null);
            }
        }

        return view;
    }

    /**
     * Reads the stored launch data and clears it at once, so a notification launch is handled only
     * once. Only when the text contains "facebook" does it log the event, remove the notification
     * through FacebookManager and open the inbox flow.
     */
    public void checkFbNotificationLaunch() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("launch_data",
                Context.MODE_PRIVATE);
        String launchData = sharedPreferences.getString("launch_data", "");
        sharedPreferences.edit().putString("launch_data", "").commit();
        if (launchData.contains("facebook")) {
            Uri launchDataUri = Uri.parse(launchData);
            mAnalyticsLogger.tagEvent(new LoginGiftFBNotifications());
            mFacebookManager.removeFBNotificationFromFBApp(getActivity(), launchDataUri);
            checkFbSignedInAndDisplayInbox();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with stopAnimationTimer in onStop, so the dashboard animations run only while the
        // fragment is started.
        mDashboardAnimationHelper.startAnimationTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaching the adapter here means populatePager attaches it again, because it only calls
        // setAdapter when the pager has none.
        mDashboardAnimationHelper.stopAnimationTimer();
        if (mPager != null) {
            mPager.setAdapter(null);
            mPager.setOnPageChangeListener(null);
        }
    }

    /**
     * The header refresh inside validateRoomSpent runs only while a view and a dashboard exist,
     * and it clears the saved playing room first. A cached dashboard is shown only if the version
     * check passes; otherwise the loading overlay is shown. With no cache, a signed-in user
     * triggers a fresh load.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Disconnects the events manager each time the dashboard comes to the foreground.
        mEventsManager.disconnect();
        if (mPager != null) {
            // Re-registers the listener removed in onPause. It is null until populatePager has run
            // once.
            mDynamicContentManager.setPageAdapterListener(mPageAdapterListener);
        }

        mBingoDataSource.validateRoomSpent(new BingoDataSource.ICoinsUpdated() {
            @Override
            public void onUpdate() {
                mBingoDataSource.savePlayingRoomInfo(-1, false, 0);
                if (getView() != null && getDashboardDTO() != null) {
                    populateHeader(getView(), getDashboardDTO());
                }
            }
        });

        if (mCredentialsManager.isUserSignedIn()) {
            mSlidingMenusHelper.refreshLeftPanel();
        }

        if (getDashboardDTO() != null) {
            if (mVersionManager.checkVersionUpdate(getDashboardDTO().getVersion_status(), getActivity())) {
                populate(getView(), getDashboardDTO());
            } else {
                getView().findViewById(R.id.back_loading_view).setVisibility(View.VISIBLE);
            }
        } else if (mCredentialsManager.isUserSignedIn()) {
            getView().findViewById(R.id.back_loading_view).setVisibility(View.VISIBLE);
            fireLoadLoungesTask();
        }
    }

    /**
     * Stops the ticket countdown and removes the lounge listener; onResume restores them through
     * populate and the listener registration.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mTimer != null) {
            mTimer.cancel();
        }
        mDynamicContentManager.setPageAdapterListener(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home_menu, menu);
    }

    /**
     * The refresh item is consumed even when no user is signed in, in which case no load starts.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == R.id.refresh) {
            if (mCredentialsManager.isUserSignedIn()) {
                fireLoadLoungesTask();
            }
            result = true;
        }
        return result;
    }

    /**
     * Loads the dashboard into the data source cache in the background. doInBackground discards
     * the result, so onPostExecute reads the cache. After a passed version check, the tutorial has
     * first claim, then the daily bonus, and only when neither opens does populate run. A failure
     * shows the retry button and error text.
     */
    private void fireLoadLoungesTask() {
        if(getView() != null) {
            mRetryButton.setVisibility(View.INVISIBLE);
            mConnectionTextView.setVisibility(View.INVISIBLE);
        }
        AuthDialogErrorManagedAsyncTask<DashBoardFragment, Void> task = new AuthDialogErrorManagedAsyncTask<DashBoardFragment, Void>(getString(com.drabenex.bingocrack.lite.R.string.loading)) {

            @Override
            public Void doInBackground() throws Exception {
                mBingoDataSource.getDashboard(false);
                return null;
            }

            @Override
            protected void onPostExecute(DashBoardFragment fragment, Void result) {
                super.onPostExecute(fragment, result);
                DashboardDTO dashboardDTO = fragment.mBingoDataSource.getLoungesCache();
                if (fragment.mVersionManager.checkVersionUpdate(dashboardDTO.getVersion_status(), fragment.getActivity())) {
                    // Short-circuit: when the tutorial opens, showDailyBonus is not called, so the
                    // daily bonus stays in the cached DTO for a later load.
                    if (!fragment.showTutorial() && !fragment.showDailyBonus(fragment.mBingoDataSource.getLoungesCache())) {
                        fragment.populate(fragment.getView(), dashboardDTO);
                    }
                }
            }

            @Override
            protected void onException(DashBoardFragment currentHost, Exception exception) {
                super.onException(currentHost, exception);
                //getView() can be null because of lifecycle android components.
                if(DashBoardFragment.this.getView()!=null) {
                    currentHost.mRetryButton.setVisibility(View.VISIBLE);
                    currentHost.mConnectionTextView.setVisibility(View.VISIBLE);
                }
            }
        };
        // The loading dialog cannot be dismissed while the task runs.
        task.setCancelable(false);
        task.execute(this);
    }

    /**
     * Linear search returning the first position whose lounge id matches, or -1 when none does.
     */
    private int getLoungeIndex(List<LoungeDTO> list, long loungeId) {
        int i;
        for (i = 0; i < list.size(); i++) {
            LoungeDTO loungeDTO = list.get(i);
            if (loungeDTO.getId() == loungeId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the highest position whose lounge is unlocked, or 0 when none is or the list is
     * empty. Example: locked flags [false, false, true, false, true] give 3.
     */
    private int getLastUnlocked(List<LoungeDTO> list) {
        int currentIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            LoungeDTO loungeDTO = list.get(i);
            if (!loungeDTO.isLocked()) {
                currentIndex = i;
            }
        }

        return currentIndex;
    }

    /**
     * Tutorial mode always uses mock data. Otherwise it returns the data source cache, which may
     * be null before the first load.
     */
    private DashboardDTO getDashboardDTO() {
        return isTutorial() ? getDashboardDTOMock(getApplicationContext()) : mBingoDataSource.getLoungesCache();
    }

    /**
     * Depends on arguments set by getNewFragment; a missing key reads as false.
     */
    private boolean isTutorial() {
        return getArguments().getBoolean(FOR_TUTORIAL, false);
    }

    /**
     * Every method of the returned Callbacks does nothing.
     */
    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {

            @Override
            public void onGoToTutorial() {
            }

            @Override
            public void onRoomList() {
            }

            @Override
            public void onLoungeSelected(long loungeID) {
            }

            @Override
            public void onGoToShop(String from) {
            }

            @Override
            public void onGoToSettings() {
            }

            @Override
            public void onGoToFacebook() {
            }

            @Override
            public void onGoToTwitter() {
            }

            @Override
            public void onGoToHelp() {
            }

            @Override
            public void onGoToProfile() {
            }

            @Override
            public void onGoToDailyBonus(DailyBonusDTO dailyBonus) {
            }

            @Override
            public void openLeftPanel() {
            }
        };
    }

    /**
     * Forwards a lounge choice to the host.
     */
    public void onLoungeSelected(long loungeID) {
        mCallbacks.onLoungeSelected(loungeID);
    }

    /**
     * Unblocks the lounge and fetches the refreshed dashboard in the background. Setting
     * mCurrentLoungeId before populate makes populatePager select the unblocked lounge instead of
     * keeping the old index.
     */
    public void onUnblockLounge(final long loungeId) {
        new AuthDialogErrorManagedAsyncTask<DashBoardFragment, DashboardDTO>(getString(com.drabenex.bingocrack.lite.R.string.loading)) {

            @Override
            public DashboardDTO doInBackground() {
                mBingoDataSource.unblockLounge(loungeId);
                return mBingoDataSource.getDashboard(false);
            }

            @Override
            protected void onPostExecute(DashBoardFragment fragment, DashboardDTO result) {
                super.onPostExecute(fragment, result);
                fragment.mCurrentLoungeId = loungeId;
                populate(fragment.getView(), result);
            }
        }.execute(this);
    }

    public void onGoToShop(String from) {
        mCallbacks.onGoToShop(from);
    }

    /**
     * Sets the position the next checkArrows and populatePager use; a value of -1 makes
     * populatePager pick the last unlocked lounge.
     */
    public void setLoungeIndex(int index) {
        mCurrentLoungeIndex = index;
    }

    /**
     * Clearing the daily bonus on the DTO after handing it to the host prevents the same cached
     * object from opening it again on the next load.
     */
    private boolean showDailyBonus(DashboardDTO dashboardDTO) {
        boolean showed = false;

        if (dashboardDTO.getDaily_bonus() != null) {
            mCallbacks.onGoToDailyBonus(dashboardDTO.getDaily_bonus());
            dashboardDTO.setDaily_bonus(null);
            showed = true;
        }

        return showed;
    }

    /**
     * Returns true when the host was sent to the tutorial, which stops fireLoadLoungesTask from
     * calling populate.
     */
    private boolean showTutorial() {
        boolean showed = false;

        if (mTutorialManager.mustShowTutorial(getApplicationContext())) {
            mCallbacks.onGoToTutorial();
            showed = true;
        }

        return showed;
    }

    /**
     * Order matters: the header and pager come first, then the timer fields are derived, then
     * populateTimer and checkArrows use them. Example: a range of 1800 s and 600000 ms left give
     * mElapsedTime 1200 and mWaitingTime 1800.
     */
    private void populate(View view, DashboardDTO dashboardDTO) {
        getView().findViewById(R.id.back_loading_view).setVisibility(View.GONE);

        // Passes the dashboard's notification id to CommonAppData only when one is present.
        if (dashboardDTO.getNotificationId() != null) {
            mCommonAppData.checkNotificationId(getApplicationContext(), dashboardDTO.getNotificationId());
        }

        populateHeader(view, dashboardDTO);
        populatePager(view, dashboardDTO);

        mElapsedTime = (float) (dashboardDTO.getTicket_bonus_range_sec() - (dashboardDTO.getTime_to_ticket_bonus() / 1000));
        mWaitingTime = (float) dashboardDTO.getTicket_bonus_range_sec();

        populateTimer();
        checkArrows();
        displayGetTicketsDialog();
        checkFbNotificationLaunch();
        showNewInboxBadger();

    }

    /**
     * The "game_just_played" flag is read once and reset. When it was set and the cached dashboard
     * shows zero tickets, the get-more-tickets dialog opens with the just-played type.
     */
    private void displayGetTicketsDialog() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("game_just_played",
                Context.MODE_PRIVATE);
        Boolean gameJustPlayed = sharedPreferences.getBoolean("game_just_played", false);
        if (gameJustPlayed) {
            sharedPreferences.edit().putBoolean("game_just_played", false).commit();
            mDashboardInfo = mBingoDataSource.getLoungesCache();
            if (mDashboardInfo.getTickets() == 0) {
                displayGetMoreTicketsDialog("notEnoughTicketsDialogJustPlay");
            }
        }
    }

    /**
     * Only users with a linked Facebook id are checked for gifts; the badge shows gifts plus asks,
     * so 2 gifts and 1 ask give 3. Without an id the badge is hidden. A null result leaves the
     * badge unchanged.
     */
    private void showNewInboxBadger() {
        if (!TextUtils.isEmpty(mCredentialsManager.getFacebookId())) {
            mGiftingManager.checkNewGifts(this, new GiftingManager.IGiftingManagerListener() {
                @Override
                public void onNewGifts(GiftsDTO result) {
                    if (result != null) {
                        GiftsDTO.Gift[] gifts = result.getGifts();
                        GiftsDTO.Gift[] asks = result.getAsks();
                        int pendigMails = 0;
                        if (gifts != null) {
                            pendigMails += gifts.length;
                        }
                        if (asks != null) {
                            pendigMails += asks.length;
                        }
                        setInboxBadger(pendigMails);
                    }
                }
            });
        } else {
            setInboxBadger(0);
        }
    }

    /**
     * The timer view is set to GONE only when the hide animation ends, so the animation plays
     * before the view disappears.
     */
    private void hideTicketsBonus() {
        Animation hideDailyBonusAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.daily_bonus_hide_animation);
        hideDailyBonusAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getView().findViewById(R.id.timer).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        getView().findViewById(R.id.timer).startAnimation(hideDailyBonusAnimation);
    }

    /**
     * Cancels any running countdown, shows the timer view with its animation and counts down the
     * remaining seconds in 1 s ticks. Each tick adds one second, shows the time left and sets the
     * progress weight to elapsed/waiting*100. Example: waiting 1800 and elapsed 1199 give 601000
     * ms; the first tick makes elapsed 1200, shows 10:00 and sets weight 66.67.
     */
    private void startTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        View timerView = getView().findViewById(R.id.timer);
        timerView.setVisibility(View.VISIBLE);
        Animation showDailyBonusAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.daily_bonus_show_animation);
        timerView.startAnimation(showDailyBonusAnimation);

        mTimer = new CountDownTimer((long) ((mWaitingTime - mElapsedTime) * 1000), 1000) {

            public void onTick(long millisUntilFinished) {
                mElapsedTime = mElapsedTime + 1;
                TextView textTimer = (TextView) getView().findViewById(R.id.text_timer);
                textTimer.setText(getStringToTimer((long) ((mWaitingTime - mElapsedTime) * 1000)));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, mElapsedTime / mWaitingTime * 100);
                getView().findViewById(R.id.timer_progress).setLayoutParams(params);
            }

            // When the bonus arrives, the timer is hidden and populate re-derives the timer fields
            // from the current dashboard, which can start the next countdown.
            public void onFinish() {


                mSoundManager.play(R.raw.sfx_recarga_tickets);
                hideTicketsBonus();
                populate(getView(), getDashboardDTO());
            }
        }.start();
    }

    /**
     * Android's CountDownTimer fires onTick once right at start, and that tick adds one second.
     * Subtracting one first means the first shown value matches the real elapsed time. When no
     * time remains, the timer view is hidden and no countdown starts.
     */
    private void populateTimer() {
        if (mElapsedTime < mWaitingTime) {
            mElapsedTime = mElapsedTime - 1;
            startTimer();
        } else {
            getView().findViewById(R.id.timer).setVisibility(View.GONE);
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and pads only the seconds. Example:
     * 605000 ms gives 0 h, 10 min, 5 s and the text "+1 <in> 10:05". Hours are subtracted but not
     * shown, so 3725000 ms reads 2:05.
     */
    private String getStringToTimer(long totalMilliseconds) {
        int hours = (int) (totalMilliseconds / (1000 * 60 * 60));
        totalMilliseconds -= (hours * 60 * 60 * 1000);
        int minutes = (int) (totalMilliseconds / (1000 * 60));
        totalMilliseconds -= (minutes * 60 * 1000);
        int seconds = (int) (totalMilliseconds / 1000);
        totalMilliseconds -= (seconds * 1000);

        String timeString;
        if (seconds < 10) {
            timeString = "+1 " + getString(R.string.in) + " " + minutes + ":0" + seconds;
        } else {
            timeString = "+1 " + getString(R.string.in) + " " + minutes + ":" + seconds;
        }
        return timeString;
    }

    /**
     * The bar width needs the parent's measured width, so it is set in a layout listener that
     * removes itself once the width is nonzero. Same XP: static width; XP gained: start at the old
     * width and expand; XP lower, such as after a level change: start at 1 px and expand. Example:
     * parent 300 px, 1000 XP per level, previous 200, new 500 give 60 px growing to 150 px.
     */
    private void populateHeader(final View view, final DashboardDTO dashboardDTO) {
        final LinearLayout progressBarButton = (LinearLayout) view.findViewById(R.id.progress_bar_button);
        final View progressBar = view.findViewById(com.drabenex.bingocrack.lite.R.id.progress_bar);
        progressBarButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            public void onGlobalLayout() {
                float parentWidth = progressBarButton.getWidth();

                ViewGroup.LayoutParams params;

                if (parentWidth != 0) {
                    progressBarButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    params = progressBar.getLayoutParams();
                    if (mBingoDataSource.previousXp == dashboardDTO.getXp()) {
                        params.width =
                                (int) (parentWidth / (float) dashboardDTO.getTotal_xp_for_level() * (float) mBingoDataSource.previousXp);
                        progressBar.setLayoutParams(params);
                    } else if (mBingoDataSource.previousXp < dashboardDTO.getXp()) {
                        params.width =
                                (int) (parentWidth / (float) dashboardDTO.getTotal_xp_for_level() * (float) mBingoDataSource.previousXp);
                        progressBar.setLayoutParams(params);
                        Animation anim =
                                new ExpandAnimation(progressBar,
                                        (int) (parentWidth / (float) dashboardDTO.getTotal_xp_for_level() * (float) dashboardDTO.getXp()),
                                        false,
                                        1000);
                        view.startAnimation(anim);
                    } else {
                        params.width = 1;
                        progressBar.setLayoutParams(params);
                        Animation anim =
                                new ExpandAnimation(progressBar,
                                        (int) (parentWidth / (float) dashboardDTO.getTotal_xp_for_level() * (float) dashboardDTO.getXp()),
                                        false,
                                        1000);
                        view.startAnimation(anim);
                    }

                    // Stored only after a nonzero width was measured, so the next header fill
                    // compares against this value.
                    mBingoDataSource.previousXp = dashboardDTO.getXp();
                }
            }
        });

        // Counters animate from the values kept on the data source, so each refresh counts from
        // what was last shown to the new amount.
        CounterAnimation.animateNumber((TextView) view.findViewById(R.id.tickets_textview),
                mBingoDataSource.previousTickets,
                dashboardDTO.getTickets(),
                mSoundManager);
        mBingoDataSource.previousTickets = dashboardDTO.getTickets();

        CounterAnimation.animateNumber((TextView) view.findViewById(R.id.coins_textview),
                mBingoDataSource.previousCoins,
                dashboardDTO.getCoins(),
                mSoundManager);
        mBingoDataSource.previousCoins = dashboardDTO.getCoins();

        // A server value of 0 is replaced by a computed percentage clamped to 1..99. Example: 450
        // of 1000 XP gives 45; 0 gives 1; 1000 of 1000 gives 99.
        int xpPercent = dashboardDTO.getXp_percent();
        if(xpPercent == 0) {
            xpPercent = (100 * dashboardDTO.getXp()) / dashboardDTO.getTotal_xp_for_level();
            if(xpPercent <= 0) {
                xpPercent = 1;
            } else if(xpPercent >= 100) {
                xpPercent = 99;
            }
        }
        CounterAnimation.animateNumber((TextView) view.findViewById(R.id.xp_textview),
                mBingoDataSource.previousXpPercent,
                xpPercent,
                " %",
                mSoundManager);
        // Stores the shown value, so the next count starts from it.
        mBingoDataSource.previousXpPercent = xpPercent;

        TextView lvl = (TextView) view.findViewById(R.id.lvl_textview);
        lvl.setText(String.valueOf(dashboardDTO.getLevel()));
    }

    /**
     * Refreshes dynamic resources and keeps going if that fails. Index priority: the lounge id
     * from onUnblockLounge, then the current index, then the last unlocked lounge; an id not found
     * yields -1 and falls through to the last unlocked. The adapter is reused and resized, and
     * setAdapter runs only when onStop had detached it.
     */
    private void populatePager(View view, DashboardDTO dashboardDTO) {
        if (dashboardDTO != null) {
            try {
                mDynamicContentManager.updateResourceTables(dashboardDTO);
            } catch (Exception e) {
                Logger.e(TAG, "ERROR en actualización de assets dinamicos!");
                e.printStackTrace();
            }

            List<LoungeDTO> lounges = mDynamicContentManager.getLounges();

            // A failed lookup returns -1, which the next check replaces with the last unlocked
            // lounge.
            if (mCurrentLoungeId != -1) {
                mCurrentLoungeIndex = getLoungeIndex(mDynamicContentManager.getLounges(), mCurrentLoungeId);
            }

            if (mCurrentLoungeIndex == -1) {
                mCurrentLoungeIndex = getLastUnlocked(lounges);
            }

            if (mAdapter == null) {
                mAdapter = new TabPagerAdapter(getChildFragmentManager(), lounges.size());
            } else {
                mAdapter.setSize(lounges.size());
            }

            // Keeps one lounge page on each side of the current one alive.
            mPager.setOffscreenPageLimit(1);

            if (mPager.getAdapter() == null) {
                mPager.setAdapter(mAdapter);
            }
            mPager.setOnPageChangeListener(mOnPageChangeListener);

            mPager.setCurrentItem(mCurrentLoungeIndex);
            checkArrows();

            // Called when DynamicContentManager has a new lounge ready. It resizes the adapter and
            // reselects the current lounge. If the pager refuses the change with
            // IllegalStateException, the same steps are queued on the UI thread through
            // setAdapterCurrentItem.
            mPageAdapterListener = new IPageAdapterListener() {
                @Override
                public void onNewLoungeReady() {
                    List<LoungeDTO> lounges = mDynamicContentManager.getLounges();

                    mAdapter.setSize(lounges.size());

                    if (mCurrentLoungeIndex == -1) {
                        mCurrentLoungeIndex = getLastUnlocked(lounges);
                    }
                    try {
                        mPager.setCurrentItem(mCurrentLoungeIndex);
                        checkArrows();
                        mPager.invalidate();
                    } catch (IllegalStateException e) {
                        setAdapterCurrentItem(mCurrentLoungeIndex, mPager);
                    }
                }
            };

            mDynamicContentManager.setPageAdapterListener(mPageAdapterListener);

            // Cleared so later fills keep the user's current lounge rather than jumping back to an
            // unblocked one.
            mCurrentLoungeId = -1;
        }
    }

    /**
     * Moves the pager to the given item on the UI thread.
     */
    @UiThread
    protected void setAdapterCurrentItem(final int index, final ViewPager pager) {
        // Repeats the steps of the try block in onNewLoungeReady, now from the UI thread.
        pager.setCurrentItem(index);
        checkArrows();
        pager.invalidate();
    }

    /**
     * Notifies the adapter about data changes on the UI thread.
     */
    @UiThread
    protected void notifyDataSetChanged(final FragmentStatePagerAdapter adapter) {
        // Fallback for TabPagerAdapter.setSize when notifying directly throws
        // IllegalStateException.
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until both the lounge list and a dashboard exist. The left arrow hides on the
     * first lounge and the right arrow on the last; a single lounge hides both and makes the
     * show-all button invisible while keeping its space. Example: 3 lounges at index 2 show the
     * left arrow only.
     */
    private void checkArrows() {
        List<LoungeDTO> lounges = mDynamicContentManager.getLounges();
        if (lounges != null && getDashboardDTO() != null) {
            int loungesSize = lounges.size();

            if (mCurrentLoungeIndex == 0) {
                getView().findViewById(R.id.left_arrow).setVisibility(View.GONE);
            } else {
                getView().findViewById(R.id.left_arrow).setVisibility(View.VISIBLE);
            }

            if (mCurrentLoungeIndex == loungesSize - 1) {
                getView().findViewById(R.id.right_arrow).setVisibility(View.GONE);
            } else {
                getView().findViewById(R.id.right_arrow).setVisibility(View.VISIBLE);
            }

            if (loungesSize == 1) {
                mShowAllButton.setVisibility(View.INVISIBLE);
                getView().findViewById(R.id.left_arrow).setVisibility(View.GONE);
                getView().findViewById(R.id.right_arrow).setVisibility(View.GONE);
            } else {
                mShowAllButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Any count of zero or less hides the badge.
     */
    public void setInboxBadger(int pendigMails) {
        if (pendigMails > 0) {
            mInboxBadger.setText(pendigMails + "");
            mInboxBadger.setVisibility(View.VISIBLE);
        } else {
            mInboxBadger.setVisibility(View.GONE);
        }
    }

    /**
     * Registers this fragment as listener, so closing the dialog reaches onDialogEnded and may
     * reload the dashboard.
     */
    private void displayGetMoreTicketsDialog(String dialogType) {
        GetMoreTicketsDialogFragment notEnoughTicketsDialogFragment = GetMoreTicketsDialogFragment.getNewFragment(dialogType);
        notEnoughTicketsDialogFragment.setTicketsUpdatedListener(this);
        notEnoughTicketsDialogFragment.show(getFragmentManager(), "not_enough_tickets_dialog");
        mSoundManager.play(R.raw.sfx_boton_done);
    }

    /**
     * Without a Facebook session it runs the link flow tagged "click_inbox"; only a successful
     * link logs the connection and opens the inbox. Cancel and error do nothing, and without an
     * activity nothing happens.
     */
    private void checkFbSignedInAndDisplayInbox() {

        if (!mFacebookManager.isSignedIn()) {
            if (getActivity() != null) {
                mBingoFacebookActions.setReasonPopup("click_inbox");
                mBingoFacebookActions.checkLinkAndExecuteAction(getActivity(), new FacebookActions.FacebookActionCallback() {
                    @Override
                    public void onLinkSuccess() {
                        analyticsEffectiveFacebookConnection("click_inbox");
                        displayInboxDialog();
                    }

                    @Override
                    public void onLinkCancelled() {
                        // do nothing
                    }

                    @Override
                    public void onLinkError() {
                        // do nothing
                    }
                });
            }
        } else {
            displayInboxDialog();
        }
    }

    /**
     * Fetches gifts in the background. A non-empty inbox opens InboxDialogFragment; an empty one
     * opens EmptyInboxDialogFragment.
     */
    private void displayInboxDialog() {

        new AuthDialogErrorManagedAsyncTask<DashBoardFragment, GiftsDTO>() {

            @Override
            public GiftsDTO doInBackground() {
                return mCommonDataSource.getGifts();
            }

            @Override
            protected void onPostExecute(DashBoardFragment fragment, GiftsDTO result) {
                super.onPostExecute(fragment, result);

                int giftsLength = 0;
                int asksLength = 0;
                if (result.getGifts() != null) {
                    giftsLength = result.getGifts().length;
                }
                if (result.getAsks() != null) {
                    asksLength = result.getAsks().length;
                }
                // Either a gift or an ask is enough for the full inbox dialog.
                if (giftsLength > 0 || asksLength > 0) {
                    final InboxDialogFragment inboxDialog = InboxDialogFragment.getNewFragment();
                    inboxDialog.setMessages(result);
                    // When the inbox closes, the dashboard reloads if tickets changed, and the
                    // badge shows the gifts and asks the dialog still holds.
                    inboxDialog.setDialogEndedListener(new IDialogEndedListener() {
                        @Override
                        public void onDialogEnded(boolean ticketsUpdated) {
                            if (ticketsUpdated) {
                                fireLoadLoungesTask();
                            }
                            setInboxBadger(inboxDialog.getRemainingGiftsCount() + inboxDialog.getRemainingAsksCount());
                        }
                    });
                    inboxDialog.show(fragment.getFragmentManager(), "inbox_dialog");
                } else {
                    final EmptyInboxDialogFragment emptyInboxDialog = EmptyInboxDialogFragment.getNewFragment();
                    emptyInboxDialog.show(fragment.getFragmentManager(), "empty_inbox_dialog");
                }
            }

            @Override
            protected void onException(DashBoardFragment currentHost, Exception exception) {
                super.onException(currentHost, exception);
            }
        }.execute(this);
    }

    /**
     * Accepting opens the market URL that the application provides, through an ACTION_VIEW intent.
     */
    @Override
    public void onAccept(Bundle args) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((DrabenexGamesApplication) getActivity().getApplication()).getMarketURL()));
        startActivity(intent);
    }

    /**
     * Cancelling acts like the back key on the host activity.
     */
    @Override
    public void onCancel(Bundle args) {
        getActivity().onBackPressed();
    }

    /**
     * Logs an effective Facebook connection event tagged with the given reason, such as
     * "click_inbox".
     */
    private static void analyticsEffectiveFacebookConnection(String reasonPopup) {
        EffectiveFacebookConnection tag = new EffectiveFacebookConnection();
        tag.setReasonPopup(reasonPopup);
        mAnalyticsLogger.tagEvent(tag);
    }

    /**
     * This method is called when the GetMoreTicketsDialog is dismissed.
     *
     * @param ticketsUpdated true if something was bought
     */
    @Override
    public void onDialogEnded(boolean ticketsUpdated) {
        // A reload refreshes the cache, and through populate the header counters animate to the
        // new ticket total.
        if (ticketsUpdated) {
            fireLoadLoungesTask();
        }
    }

    /**
     * Implemented by the host; every navigation from this screen goes through one of these
     * methods.
     */
    public interface Callbacks {
        void onRoomList();

        void onLoungeSelected(long loungeID);

        void onGoToShop(String from);

        void onGoToSettings();

        void onGoToFacebook();

        void onGoToTwitter();

        void onGoToHelp();

        void onGoToProfile();

        void onGoToDailyBonus(DailyBonusDTO dailyBonus);

        void onGoToTutorial();

        void openLeftPanel();

    }

    /**
     * Page count comes from mSize, set through setSize, rather than from the lounge list, so the
     * count changes only when the fragment resizes it.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {

        int mSize = 0;

        public TabPagerAdapter(FragmentManager fm, int size) {
            super(fm);
            mSize = size;
        }

        /**
         * Notifies right away; if the pager rejects that with IllegalStateException, the notify is
         * retried on the UI thread through the fragment.
         */
        public void setSize(int size) {
            mSize = size;

            try {
                notifyDataSetChanged();
            } catch (IllegalStateException e) {
                DashBoardFragment.this.notifyDataSetChanged(this);
            }
        }

        /**
         * An index past the end of the lounge list falls back to the last lounge. Example: 3
         * lounges and index 4 give newIndex 2.
         */
        @Override
        public Fragment getItem(int index) {
            Fragment fragment;
            try {
                fragment =
                        LoungeFragment.newFragment(mDynamicContentManager.getLounges().get(index), isTutorial());
            } catch (IndexOutOfBoundsException e) {
                int size = mDynamicContentManager.getLounges().size();
                int newIndex = Math.min(size - 1, index);
                fragment =
                        LoungeFragment.newFragment(mDynamicContentManager.getLounges().get(newIndex),  isTutorial());
            }
            return fragment;
        }

        /**
         * POSITION_NONE makes the pager rebuild every page on each notifyDataSetChanged, so lounge
         * pages reflect the new data.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mSize;
        }

    }

    /**
     * Returns whether a press is still locked, and when it is not, starts the lockout. Example: a
     * tap at 0 s returns false and locks; a tap at 1 s returns true and is dropped; after 2 s the
     * posted runnable unlocks. The reset is posted on the fragment's view, so this needs a view.
     */
    public boolean buttonJustPressed(int timeOutToPress) {
        boolean tmp = mButtonJustPressed;
        if (!mButtonJustPressed) {
            mButtonJustPressed = true;
            getView().postDelayed(mButtonsDelay, timeOutToPress);
        }
        return tmp;
    }

    /**
     * Builds the panel configuration in array order: profile, settings, shop, help, Facebook,
     * Twitter, a header, then four other-app entries by package name. The Facebook id is passed
     * together with this fragment as both item provider and click listener.
     */
    private void enableLeftSideMenu() {

        NavigationPanelItemConfiguration[] navigationPanelConfig = new NavigationPanelItemConfiguration[]{
                new NavigationPanelItemConfiguration(
                        NavigationPanelItemType.PROFILE,
                        DashboardActionEvent.PROFILE,
                         true),
                new NavigationPanelItemConfiguration(
                        NavigationPanelItemType.SETTINGS,
                        DashboardActionEvent.SETTINGS,
                        true),
                new NavigationPanelItemConfiguration(
                        NavigationPanelItemType.SHOP,
                        DashboardActionEvent.SHOP,
                        true),
                new NavigationPanelItemConfiguration(
                        NavigationPanelItemType.HELP,
                        DashboardActionEvent.HELP,
                        true),
                new NavigationPanelItemConfiguration(
                        NavigationPanelItemType.FACEBOOK,
                        DashboardActionEvent.FACEBOOK,
                        true),
                new NavigationPanelItemConfiguration(
                        NavigationPanelItemType.TWITTER,
                        DashboardActionEvent.TWITTER,
                        true),
                new NavigationPanelItemConfiguration(
                            NavigationPanelItemType.HEADER,
                            false),
                new NavigationPanelItemConfiguration(
                        NavigationPanelItemType.APP,
                        "com.drabenex.preguntados",
                        com.drabenex.bingocrack.lite.R.string.preguntados_app_name,
                        com.drabenex.bingocrack.lite.R.drawable.dashboard_games_preguntados,
                        DashboardActionEvent.OTHER_GAME_PREG,
                        false),
                new NavigationPanelItemConfiguration(
                        NavigationPanelItemType.APP,
                        "com.drabenex.apalabrados",
                        com.drabenex.bingocrack.lite.R.string.apalabrados_app_name,
                        com.drabenex.bingocrack.lite.R.drawable.dashboard_games_apalabrados,
                        DashboardActionEvent.OTHER_GAME_APAL,
                        false),
                new NavigationPanelItemConfiguration(
                        NavigationPanelItemType.APP,
                        "com.drabenex.wordcrack",
                        com.drabenex.bingocrack.lite.R.string.wordcrack_app_name,
                        com.drabenex.bingocrack.lite.R.drawable.dashboard_games_mezcladitos,
                        DashboardActionEvent.OTHER_GAME_MIX,
                        false),
                new NavigationPanelItemConfiguration(
                        NavigationPanelItemType.APP,
                        "com.drabenex.bingocrack",
                        com.drabenex.bingocrack.lite.R.string.bingocrack_app_name,
                        com.drabenex.bingocrack.lite.R.drawable.dashboard_games_bingocrack,
                        DashboardActionEvent.OTHER_GAME_BINGO,
                        false),
        };

        mSlidingMenusHelper.enableLeftPanelWithConfig(mCredentialsManager.getFacebookId(),
                this,
                this,
                navigationPanelConfig);
    }

    /**
     * Panel clicks forward to the same host callbacks as the header buttons, without the press
     * lockout.
     */
    @Override
    public void onNavigationPanelHelpClick() {
        mCallbacks.onGoToHelp();
    }

    @Override
    public void onNavigationPanelProfileClick() {
        mCallbacks.onGoToProfile();
    }

    @Override
    public void onNavigationPanelSettingsClick() {
        mCallbacks.onGoToSettings();
    }

    @Override
    public void onNavigationPanelShopClick() {
        // The "left_side_menu" source tells the shop apart from header entries, which pass
        // "dashboard_header".
        mCallbacks.onGoToShop("left_side_menu");
    }

    /**
     * No panel item shows a new sticker or a counter.
     */
    @Override
    public boolean showNewSticker(NavigationPanelItem item) {
        return false;
    }

    @Override
    public int getItemCounter(NavigationPanelItem item) {
        return 0;
    }

    /**
     * None of the item types handled by these empty methods appear in the configuration built in
     * enableLeftSideMenu.
     */
    @Override
    public void onNavigationPanelSuggestQuestionClick() {
    }

    @Override
    public void onNavigationPanelAchievementsQuestionClick() {
    }

    @Override
    public void onNavigationPanelInboxClick() {
    }

    @Override
    public void onNavigationPanelQuestionsFactoryClick() {
    }

    @Override
    public void onNavigationPanelMyTeamClick() {
    }

    @Override
    public void onNavigationPanelCouponClick() {
    }

    @Override
    public void onNavigationPanelFindOpponentsClick() {
    }

    @Override
    public void onNavigationPanelRankingsClick() {
    }

}
