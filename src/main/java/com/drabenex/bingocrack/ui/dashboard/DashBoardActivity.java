/*
 * Hosts the lobby flow. Starting from DashBoardFragment, it swaps in the room-type, waiting, room
 * list, help and profile fragments as their callbacks fire, and it launches separate activities
 * for the game, shop, settings, help, tutorial and daily bonus. Background music plays on resume
 * and stops on pause when the task is in the background, the screen is off, or Back left the
 * dashboard. The game's result code is saved in onActivityResult and read when the wait-game lobby
 * is reopened, so a finished game can lead back to the room-type screen for the same lounge. A
 * go-to-login intent restarts login, and a login that does not return OK closes the dashboard.
 */
package com.drabenex.bingocrack.ui.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.drabenex.bingocrack.analytics.priority1.GameCreatedEvent;
import com.drabenex.bingocrack.analytics.priority1.ShopEvent;
import com.drabenex.bingocrack.analytics.priority2.LoginThroughNotificationEvent;
import com.drabenex.bingocrack.analytics.priority2.ProfileEvent;
import com.drabenex.bingocrack.datasource.BingoDataSource;
import com.drabenex.bingocrack.datasource.dto.RoomDTO;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.model.BingoGameModel;
import com.drabenex.bingocrack.notification.types.CommonNotification;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.bingocrack.ui.dailybonus.DailyBonusActivity;
import com.drabenex.bingocrack.ui.dashboard.choosetype.ChooseTypeFragment;
import com.drabenex.bingocrack.ui.dashboard.choosetype.help.ChooseTypeHelpFragment;
import com.drabenex.bingocrack.ui.dashboard.profile.ProfileFragment;
import com.drabenex.bingocrack.ui.dashboard.roomlist.RoomListFragment;
import com.drabenex.bingocrack.ui.dashboard.roomlist.RoomListPageFragment;
import com.drabenex.bingocrack.ui.dashboard.waitgame.WaitGameFragment;
import com.drabenex.bingocrack.ui.game.GameActivity;
import com.drabenex.bingocrack.ui.game.IOnBackPressedListener;
import com.drabenex.bingocrack.ui.help.HelpActivity;
import com.drabenex.bingocrack.ui.interactivetutorial.InteractiveTutorialActivity;
import com.drabenex.bingocrack.ui.login.BingoLoginActivity;
import com.drabenex.bingocrack.ui.settings.SettingsActivity;
import com.drabenex.bingocrack.ui.shop.ShopActivity;
import com.drabenex.dailybonus.dto.DailyBonusDTO;
import com.drabenex.gamescommon.apprater.AppRaterManager;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.shop.ShopManager;
import com.drabenex.gamescommon.social.FacebookActionsDialog;
import com.drabenex.gamescommon.social.TwitterActionsDialog;
import com.drabenex.tools.errormapper.ErrorMapper;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.BaseFragmentActivity;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.social.twitter.TwitterManager;
import com.drabenex.utils.Utils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity
public class DashBoardActivity extends BaseFragmentActivity implements DashBoardFragment.Callbacks,
		ChooseTypeFragment.Callbacks, WaitGameFragment.Callbacks, RoomListPageFragment.Callbacks {

	/**
	 * Extra key that makes onNewIntent open the login screen; its value is the login request code.
	 */
	private static final String GO_TO_LOGIN_KEY = "go_to_login";
	private static final int LOGIN_REQUEST = 0;
    private static final int GAME_REQUEST_CODE = 2;

	/**
	 * The last result code from the game activity. onWaitGameLobbySelected sets it to -1 after
	 * acting on it.
	 */
	private int mGameResultCode;

	@Bean
	BingoDataSource mBingoDataSource;

	@Bean
	LoginDataSource mLoginDataSource;

	@Bean
	TwitterManager mTwitterManager;

	@Bean
	FacebookManager mFacebookManager;

	@Bean
	SoundManager mSoundManager;

	@Bean
	AppRaterManager mAppRaterManager;

	@Bean
	CredentialsManager mCredentialsManager;

	@Bean
	ErrorMapper mErrorMapper;
	
	@Bean
	ShopManager mShopManager;
	
	@Bean
	AnalyticsLogger mAnalyticsLogger;
	
	@Bean
	DynamicContentManager mDynamicContentManager;
	
	/**
	 * Set when Back is pressed on the dashboard, so onPause stops the music even while the task is
	 * still in the foreground. onResume clears it.
	 */
	boolean stopMusic = false;

	@Override
	protected Fragment getInitialContent() {
		return DashBoardFragment.getNewFragment();
	}

	public static Intent getIntent(Context context) {
		return new Intent(context, DashBoardActivity_.class);
	}

	public static Intent getGoToLoginIntent(Context context) {
		// CLEAR_TOP removes any activities above an existing dashboard, and the GO_TO_LOGIN_KEY
		// extra is what triggers login in onNewIntent.
		return new Intent(context, DashBoardActivity_.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra(GO_TO_LOGIN_KEY, LOGIN_REQUEST);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getExtras() != null) {
			if (intent.getExtras().containsKey(
					CommonNotification.DEST_FRAGMENT)) {
				// For any notification destination, one back stack entry is popped. The content is
				// replaced with a fresh dashboard only when the destination is the dashboard
				// fragment.
				getSupportFragmentManager().popBackStack();
				if (intent.getExtras()
						.getString(CommonNotification.DEST_FRAGMENT)
						.equals(CommonNotification.DASHBOARD_FRAG)) {
					replaceContent(DashBoardFragment.getNewFragment(), false);
				}
			}
			
			if (intent.getExtras().containsKey(GO_TO_LOGIN_KEY)) {
				startActivityForResult(BingoLoginActivity.getIntent(this), LOGIN_REQUEST);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == LOGIN_REQUEST) {
			// A successful login rebuilds the initial content. Any other result closes the
			// dashboard.
			if (resultCode == Activity.RESULT_OK) {
				initFragmentContent();
			} else {
				finish();
			}
		} else if (requestCode == GAME_REQUEST_CODE) {
            mGameResultCode = resultCode;
		} else {
			// Request codes other than login and game are passed to the Facebook manager.
			mFacebookManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mAppRaterManager.incrementAppLaunchCounter();

		mLoginDataSource.registerForNotifications();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// getIntent() still returns the intent the activity was started with, because onNewIntent
		// does not call setIntent. So the notification event is logged again on every resume while
		// that extra is present.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String notificationName = extras.getString("data.TYPE");
			if (notificationName != null) {
				analyticsLoginThroughNotificationEvent(notificationName);
			}
		}

		// Clearing the flag on resume means a Back press on the dashboard only affects the pause
		// that follows it.
		stopMusic = false;
		mSoundManager.playAppBackgroundMusic();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		mAnalyticsLogger.onStart(this);
		// The shop manager knows about this activity only between onStart and onStop.
		mShopManager.registerActivity(this);
		
	}
	
	@Override
	protected void onPause() {
		// Music keeps playing when the user moves to another activity of this app. It stops only
		// when the task goes to the background, the screen is off, or Back was pressed on the
		// dashboard.
		if (Utils.isCurrentTaskInBackground(this) || stopMusic || Utils.isScreenOff(this)) {
			mSoundManager.stopAppBackgroundMusic();
		}
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		mAnalyticsLogger.onStop(this);
		mShopManager.unRegisterActivity(this);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Fragment frag = getCurrentFragment();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (frag instanceof DashBoardFragment) {
				// Back was pressed but not being handled, so it's
				// leaving the game, stop music.
				stopMusic = true;
			} else if (frag instanceof WaitGameFragment) {
                // Leaving the waiting screen with Back resets the saved playing room, using -1 for
                // the id.
                mBingoDataSource.savePlayingRoomInfo(-1L, false, 0);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLoungeSelected(long loungeID) {
		Fragment fragment = ChooseTypeFragment.getNewFragment(loungeID);
		replaceContent(fragment, true);
	}

	@Override
	public void onGoToHelp() {
		Intent intent = HelpActivity.getIntent(this);
		startActivity(intent);
	}

	@Override
	public void openLeftPanel() {
		toggleLeftPanel();
	}

	@Override
	public void onGoToTwitter() {
		showTwitterDialog();
	}

	@Override
	public void onGoToFacebook() {
		showFacebookDialog();
	}

	@Override
	public void onGoToSettings() {

		startActivity(SettingsActivity.getIntent(this));

	}

	@Override
	public void onLobbySelected() {
		// Going back to the lobby undoes the last fragment change.
		getSupportFragmentManager().popBackStack();
	}

	@Override
	public void onPlaySelected(long loungeId, String bingoType, RoomDTO room) {
		// The room's countdown and its bingo, line, card and player counts are passed to the
		// waiting fragment as start values.
		Fragment fragment = WaitGameFragment.getNewFragment(loungeId,
				room.getId(), bingoType, room.getSeconds_to_start(),
				room.getBingos_left(), room.getLines_left(),
				room.getTotal_cards(), room.getTotal_players());

		replaceContent(fragment);

	}

	@Override
	public void onGoToChooseTypeHelp(long loungeId, int scrollPosition) {
		Fragment fragment = ChooseTypeHelpFragment.getNewFragment(loungeId,
				scrollPosition);
		replaceContent(fragment);

	}

	@Override
	public void onWaitGameLobbySelected() {
		// The back stack is cleared first. If the last game returned GO_TO_CHOOSE_TYPE, the code
		// is reset to -1 so this happens only once, and the room-type screen opens for the game's
		// lounge.
		cleanBackStack();
        if (mGameResultCode == GameActivity.GO_TO_CHOOSE_TYPE) {
            mGameResultCode = -1;
			onLoungeSelected(mBingoDataSource.getBingoModel().getLoungeId());
        }
	}

	@Override
	public void onBeginGame() {
        // The music is stopped here because starting the game keeps the task in the foreground, so
        // onPause would not stop it.
        mSoundManager.stopAppBackgroundMusic();
		mAppRaterManager.incrementTurnsPlayed();

		analyticsGameCreatedEvent();
        startActivityForResult(GameActivity.getIntent(this), GAME_REQUEST_CODE);
	}

	@Override
	public void onRoomList() {
		Fragment fragment = RoomListFragment.getNewFragment();
		replaceContent(fragment);
	}

	private void showTwitterDialog() {
		TwitterActionsDialog dialog = TwitterActionsDialog.newFragment();
		dialog.show(getSupportFragmentManager(), "tag");
	}


	@Override
	public void onSelectRoom(int position) {
		cleanBackStack();
		// The dashboard fragment is found by its "main_tag" tag after the back stack is cleared,
		// and is then moved to the chosen lounge position.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(
				"main_tag");
		((DashBoardFragment) fragment).setLoungeIndex(position);
	}

	private void showFacebookDialog() {
		Fragment fragment = FacebookActionsDialog.newFragment("dashboard");
		((DialogFragment) fragment).show(getSupportFragmentManager(), "fb_tag");

	}

	@Override
	public void onGoToShop(String from) {
		analyticsShopEvent(from);
		startActivity(ShopActivity.getIntent(this));
	}
	
	@Override
	public void onGoToProfile() {
		analyticsProfileEvent();
		Fragment fragment = ProfileFragment.getNewFragment();
		replaceContent(fragment);
	}

	@Override
	public void onGoToTutorial() {
		Intent intent = InteractiveTutorialActivity.getIntent(this);
		
		// The first call stores false under "game first execution" and tells the tutorial it is
		// the first run. Every later call passes false. commit() writes the preference
		// synchronously, before the tutorial starts.
		SharedPreferences prefs = getSharedPreferences("game first execution", Context.MODE_PRIVATE);
		if (prefs.getBoolean("game first execution", true)){
			prefs.edit().putBoolean("game first execution", false).commit();
			intent.putExtra("game first execution", true);
		} else{
			intent.putExtra("game first execution", false);
		}
		
		startActivity(intent);
	}

    @Override
    public void onGoToDailyBonus(DailyBonusDTO dailyBonusDTO) {
        startActivity(DailyBonusActivity.getIntent(this, dailyBonusDTO));
    }

    private void analyticsGameCreatedEvent() {
		BingoGameModel bingoGameModel = mBingoDataSource.getBingoModel();
		GameCreatedEvent gameCreatedEvent = new GameCreatedEvent();

		// The bingo type is always reported as BINGO75. The card count comes from the current game
		// model, and the lounge is reported as "room_name_" plus its id.
		gameCreatedEvent.setBingoType("BINGO75");
		gameCreatedEvent.setCards(String.valueOf(bingoGameModel.getCards().length));
		gameCreatedEvent.setLounge("room_name_" + bingoGameModel.getLoungeId());
		mAnalyticsLogger.tagEvent(gameCreatedEvent);
	}
	
	private void analyticsShopEvent(String from) {
		ShopEvent shopEvent = new ShopEvent();
		shopEvent.setFrom(from);
		mAnalyticsLogger.tagEvent(shopEvent);
	}
	
	private void analyticsProfileEvent() {
		mAnalyticsLogger.tagEvent(new ProfileEvent());
	}
	
	private void analyticsLoginThroughNotificationEvent(String notification) {
		LoginThroughNotificationEvent loginThroughNotificationEvent = new LoginThroughNotificationEvent();
		loginThroughNotificationEvent.setNotitication(notification);
		mAnalyticsLogger.tagEvent(loginThroughNotificationEvent);
	}

    @Override
    public void onBackPressed() {
        boolean back = false;
        Fragment currentFragment = getCurrentFragment();
        // A current fragment that implements IOnBackPressedListener can consume Back by returning
        // true. Otherwise the default back handling runs.
        if (currentFragment instanceof IOnBackPressedListener) {
            back = ((IOnBackPressedListener) currentFragment).onBackPressed();
        }

        if (!back) {
            super.onBackPressed();
        }
    }

}
