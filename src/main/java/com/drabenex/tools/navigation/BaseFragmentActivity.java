/*
 * Base activity with one content container, left and right sliding panels in a drawer, and debug
 * tools. onCreate inflates the layout, then initContentView binds the container id and panels.
 * Only on a fresh start does it load the subclass's initial fragment and check the launch intent
 * for the debug extra. Every fragment method targets that same container and commits allowing
 * state loss. In debug builds, a static count of started activities keeps one ongoing notification
 * up while any is started, and holding both volume keys takes a screenshot.
 */
package com.drabenex.tools.navigation;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.drabenex.R;
import com.drabenex.tools.bugcatcher.BugCatcher;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;
import com.drabenex.utils.Logger;
import com.facebook.appevents.AppEventsLogger;

public abstract class BaseFragmentActivity extends AppCompatActivity implements NavigationFragment.VoidCallbacks, SlidingMenusHost, IFragmentActivity{

    protected static final String MAIN_FRAGMENT_TAG = "main_tag";
    /**
     * Back-stack name used by both replaceContent variants, which lets cleanBackStack pop those
     * entries by name.
     */
    private static final String STACK_KEY = "stack";
    /**
     * Extra put on the notification's intent; manageDebugNotification acts on it and then strips
     * it.
     */
    private static final String SHOW_DEBUG_EXTRA_KEY = "show_debug";
	/**
	 * Static, so it counts started instances of every subclass together. It is raised in onStart
	 * and lowered in onStop, in debug builds only.
	 */
	private static int activitiesRunning = 0;
    protected DrawerLayout mDrawerLayout;
    private int mFragmentId;
    private SlidingMenus mSlidingMenus;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Set in onKeyDown and cleared in onKeyUp, to tell when both volume keys are held at once.
     */
    private boolean pressedVolumeUp;
    private boolean pressedVolumeDown;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Volume keys change media volume while this activity is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView();
        initContentView();

        // On recreation the FragmentManager restores the fragments itself, so loading the initial
        // content again would replace the restored one with a fresh copy.
        if (savedInstanceState == null) {
            initFragmentContent();
            this.manageDebugNotification(getIntent());
        }
    }

    /**
     * Hook for another layout. initContentView still expects the mainContent, drawerLayout,
     * leftPanel and rightPanel ids unless it is overridden too.
     */
    protected void setContentView() {
        setContentView(R.layout.base_activity_layout);
    }

    protected void initContentView() {
        this.mFragmentId = R.id.mainContent;
        this.mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        this.mSlidingMenus = new SlidingMenus(mDrawerLayout, (FrameLayout) findViewById(R.id.leftPanel), (FrameLayout) findViewById(R.id.rightPanel));
    }

    protected void initFragmentContent() {
        // Not added to the back stack, so pressing back on the first screen leaves the activity.
        replaceContent(getInitialContent(), false, MAIN_FRAGMENT_TAG);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mSlidingMenus.onAttachedToWindow();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // mDrawerToggle exists only after enableSlidingMenu was given a non-null toolbar.
        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Context c = this.getApplicationContext();
        // Facebook install tracking runs only when the Application implements
        // IApplicationFBManager to supply the app id.
        if (c instanceof FacebookManager.IApplicationFBManager) {
            String fbAppID = ((FacebookManager.IApplicationFBManager) c).getFBAppID();
            AppEventsLogger.activateApp(this, fbAppID);
            Logger.d("BaseFragmentActivity", "Trackeo de Facebook Install: APPID = " + fbAppID);
        }
    }

    @Override
    protected void onPause() {
        mSlidingMenus.hidePanels();
        super.onPause();
    }

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with hideDebugNotification in onStop. When moving between activities, the new one
		// starts before the old one stops, so the count never hits zero in between and the
		// notification isn't cancelled.
		this.showDebugNotification();
	}

	@Override
	protected void onStop() {
		this.hideDebugNotification();
		super.onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A notification tap reaches this instance here when it is on top, because of
		// FLAG_ACTIVITY_SINGLE_TOP.
		this.manageDebugNotification(intent);
	}

    protected void showDebugNotification() {
        if (StaticConfiguration.isDebug()) {
            // Each start posts again under the same tag and id, replacing the earlier
            // notification, so a tap opens the latest started activity.
            activitiesRunning++;
            if (activitiesRunning > 0) {
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_debug).setContentTitle(getString(R.string.debug)).setContentText(getString(R.string.app_name)).setAutoCancel(false).setOngoing(true).setDefaults(32).setContentIntent(this.getPendingIntent());
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify("DEBUG", 9001, mBuilder.build());
            }
        }
    }

    protected void hideDebugNotification() {
        if (StaticConfiguration.isDebug()) {
            activitiesRunning--;
            // Cancelled only when the last started activity stops. For example, with two started,
            // stopping one leaves the count at 1 and the notification stays.
            if (activitiesRunning == 0) {
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel("DEBUG", 9001);
            }
        }
    }

    protected PendingIntent getPendingIntent() {
        // Targets the concrete subclass and copies the current extras, so a tap reopens the same
        // screen with the same arguments plus the debug flag.
        Intent intentToCurrentActivity = new Intent(this, this.getClass());

        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            intentToCurrentActivity.putExtras(this.getIntent().getExtras());
        }

        intentToCurrentActivity.putExtra(SHOW_DEBUG_EXTRA_KEY, true);
        intentToCurrentActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // PendingIntent matching ignores extras. A time-based request code makes each one
        // distinct, so an older PendingIntent carrying stale extras isn't reused.
        return PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intentToCurrentActivity, 0);
    }
    
    protected void manageDebugNotification(Intent intent) {
		if (intent != null && intent.getBooleanExtra(SHOW_DEBUG_EXTRA_KEY, false)) {
			Context c = this.getApplicationContext();
			// The flag is stripped and the intent stored back, so getIntent no longer carries it
			// and each tap is handled once.
			intent.removeExtra(SHOW_DEBUG_EXTRA_KEY);
			this.setIntent(intent);
			// Debug options open only if the Application implements IApplicationDebug.
			if (c instanceof IApplicationDebug){
				((IApplicationDebug) c).showDebugOptions(this);
			}
		}
	}
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        
        if (StaticConfiguration.isDebug()){
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
                this.pressedVolumeDown = false;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP){
                this.pressedVolumeUp = false;
            } 
        }
        
        // Forwarded for every key in every build, and the key still falls through to default
        // handling.
        mSlidingMenus.onKeyUp(keyCode, event);

        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        if (StaticConfiguration.isDebug()){
        	
	        // Whichever volume key goes down second while the other is held takes the screenshot
	        // and consumes the press. For example, with up held, pressing down captures the screen
	        // and leaves the volume unchanged.
	        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)){
	            this.pressedVolumeDown = true;
	            
	            if (this.pressedVolumeUp){
	                BugCatcher.takeScreenshot(this);
	                return true;
	            }
	            
	        } else if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)){
	            this.pressedVolumeUp = true;
	            
	            if (this.pressedVolumeDown){
	                BugCatcher.takeScreenshot(this);
	                return true;
	            }
	       }
        }
        
        return super.onKeyDown(keyCode, event);
        
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = getCurrentFragment();

        // The activity handles back only if the current fragment lacks BackPressedCallbacks or its
        // callback returns false. Returning true means the fragment consumed it.
        if (!(currentFragment instanceof BackPressedCallbacks) || !(((BackPressedCallbacks) currentFragment).onBackPressedCallback())) {
            //El fragment actual no implementa el onBackPressedCallback o el método retornó false
            super.onBackPressed();
        }
    }

    protected Fragment getCurrentFragment() {
        // May be null if nothing has been placed in the container.
        return getSupportFragmentManager().findFragmentById(mFragmentId);
    }

    @Override
    public void replaceContent(Fragment newFragment) {
        // Adds to the back stack by default, unlike the initial content.
        replaceContent(newFragment, true);
    }

    @Override
    public void replaceContent(Fragment newFragment, boolean addToBackStack) {

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(mFragmentId, newFragment);
        if (addToBackStack) {
            transaction.addToBackStack(STACK_KEY);
        }
        // commitAllowingStateLoss doesn't throw after onSaveInstanceState, but a change made then
        // can be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void replaceContent(Fragment newFragment, boolean addToBackStack, String fragmentTag){

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(mFragmentId, newFragment, fragmentTag);
        if (addToBackStack) {
            transaction.addToBackStack(STACK_KEY);
        }
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void replaceFragment(Fragment oldFragment, Fragment newFragment, String newFragmentTag, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Remove plus add, not replace, so other fragments in the container stay. The back-stack
        // entry is named by the new tag rather than STACK_KEY.
        transaction.remove(oldFragment);
        transaction.add(mFragmentId, newFragment, newFragmentTag);

        if (addToBackStack){
            transaction.addToBackStack(newFragmentTag);
        }

        transaction.commitAllowingStateLoss();
    }

    @Override
    public void addFragment(Fragment newFragment, String fragmentTag, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(mFragmentId, newFragment, fragmentTag);

        if (addToBackStack){
            transaction.addToBackStack(fragmentTag);
        }

        transaction.commitAllowingStateLoss();
    }

    @Override
    public void removeFragment(Fragment fragment){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
    }
    
    protected boolean removeFragmentByTagIfVisible(String tag){
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);

        // Only a visible fragment is removed. A hidden or detached one with this tag stays, and
        // false is returned.
        if (fragment != null && fragment.isVisible()){
            removeFragment(fragment);
            return true;
        }

        return false;
    }

    @Override
    public void addFragmentWithAnimation(Fragment newFragment, String fragmentTag, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The first pair animates this transaction's enter and exit, the second pair the reverse
        // when it is popped from the back stack.
        transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out,//Entrada
			R.anim.abc_fade_in, R.anim.abc_fade_out);//Salida

        transaction.add(mFragmentId, newFragment, fragmentTag);

        if (addToBackStack){
            transaction.addToBackStack(fragmentTag);
        }

        transaction.commitAllowingStateLoss();

    }

    @Override
    public void removeFragmentWithAnimation(Fragment fragment){
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out,//Entrada
                R.anim.abc_fade_in, R.anim.abc_fade_out);//Salida

        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();

    }

    protected void cleanBackStack() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Pops from the top down through the most recent STACK_KEY entry inclusive, taking any
        // tag-named entries above it too. Nothing is popped if there is no STACK_KEY entry.
        supportFragmentManager.popBackStack(STACK_KEY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /////////////////////////////////////////////////////////
    ////Override methods
    ///////////////////////////////////////////////////////

    protected abstract Fragment getInitialContent();

    public final void setToolbar(Toolbar toolbar) {
        // configureActionBar receives the action bar built from this toolbar, so overrides run
        // after it is installed.
        setSupportActionBar(toolbar);
        configureActionBar(getSupportActionBar());
    }

    protected void configureActionBar(ActionBar actionBar) {
        //hook para que pueda ser implementado en las activities hijas para cambiar la actionbar
    }

    ////////////////////////////////////////////////////////////////////
    ////Sliding menu
    ////////////////////////////////////////////////////////////////////

    public void enableSlidingMenu(Toolbar toolbar) {
        if (toolbar != null){
            // Both accessibility strings are R.string.ok. Without a toolbar no toggle is made, and
            // onPostCreate and onConfigurationChanged skip it.
            this.mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.ok, R.string.ok);
            this.mDrawerToggle.syncState();
            this.mSlidingMenus.setDrawerToggle(mDrawerToggle);
        }
    }

	/**
	 * The panel methods forward to mSlidingMenus, which initContentView creates, so they can't be
	 * used before onCreate has run.
	 */
	@Override
	public void hidePanels() {
		mSlidingMenus.hidePanels();
	}
	
	@Override
	public void enablePanels() {
		mSlidingMenus.enablePanels();
	}
	
	@Override
	public void enableLeftPanel(View left, SlidingMenus.IPanelEventListener listener) {
		mSlidingMenus.enableLeftPanel(left, listener);
	}

	@Override
	public void enableRightPanel(View right, SlidingMenus.IPanelEventListener listener) {
		mSlidingMenus.enableRightPanel(right, listener);
	}

	@Override
	public void disablePanels() {
		mSlidingMenus.disablePanels();
	}
	
	@Override
	public void disableLeftPanel() {
		mSlidingMenus.disableLeftPanel();
	}
	
	@Override
	public void disableRightPanel() {
		mSlidingMenus.disableRightPanel();
	}
	

	@Override
	public boolean isLeftPanelOpen() {
		return mSlidingMenus.isLeftPanelOpen();
	}

	@Override
	public boolean isRightPanelOpen() {
		return mSlidingMenus.isRightPanelOpen();
	}

	@Override
	public void toggleLeftPanel() {
		mSlidingMenus.toggleLeftPanel();
	}

	@Override
	public void toggleRightPanel() {
		mSlidingMenus.toggleRightPanel();
	}

    /**
     * Fragments in the container implement this to see back presses first; see onBackPressed.
     */
    public interface BackPressedCallbacks {
        public boolean onBackPressedCallback();
    }


}
