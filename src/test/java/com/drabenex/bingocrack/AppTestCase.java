package com.drabenex.bingocrack;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.drabenex.bingocrack.ui.SplashActivity_;
import com.drabenex.bingocrack.ui.dashboard.DashBoardActivity_;
import com.drabenex.bingocrack.ui.dashboard.DashBoardFragment;
import com.drabenex.bingocrack.ui.dashboard.tutorial.TutorialManager;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.tools.api.datasource.URLManager_;
import com.android.okhttp.HttpHandler;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.GameServer;

/**
 * The app as Android starts it (the manifest's Application), pointed by the debug setting that
 * URLManager reads at the game server stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static final GameServer SERVER = startServer();

	protected Application mApp;

	/** The lobby that openLobbyFromSplash opened, to stop or recreate it as the system does. */
	protected ActivityController<DashBoardActivity_> mLobbyFromSplash;

	private static GameServer startServer() {
		GameServer server = new GameServer();
		server.setSecondsToStart(1);
		server.setBallIntervalMs(300);
		// the lobby opens the daily bonus when offered; its tests turn it on
		server.setDailyBonusOffered(false);
		try {
			server.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		carryHttpsOverToHttp();
		return server;
	}

	/**
	 * The Facebook SDK calls its Graph on https://graph.<domain>; the stand-in has no certificate,
	 * so https to graph.localhost goes to the same port over http, through Android's own handler
	 * (the JDK's refuses the SDK's chunked GETs). Set once for the JVM.
	 */
	private static void carryHttpsOverToHttp() {
		try {
			URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL url) throws IOException {
					if (!"graph.localhost".equals(url.getHost())) {
						throw new IOException("no https here but Facebook's Graph stand-in: " + url);
					}
					return new URL("http", "127.0.0.1", url.getPort(), url.getFile(), new HttpHandler()).openConnection();
				}
			});
		} catch (Error alreadySet) {
			// by this class in an earlier Robolectric sandbox
		}
	}

	@Before
	public void pointTheAppAtTheServer() {
		mApp = RuntimeEnvironment.getApplication();
		// no Google Play services on this device: the Facebook SDK's bind for the ad id fails
		shadowOf(mApp).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
		URLManager_.getInstance_(mApp).setBaseURL(SERVER.getBaseUrl().substring("http://".length()));
		// the Facebook SDK's own setting for its Graph host (https://graph.<domain>): the stand-in,
		// so that no test reaches Facebook's servers (every screen's onResume logs app events)
		FacebookSdk.setFacebookDomain(SERVER.getFacebookDomain());
		// statics that a new process starts without: the once-per-process tutorial, the lobby's button lock
		setStatic(TutorialManager.class, "tutorialWasOpen", false);
		setStatic(DashBoardFragment.class, "mButtonJustPressed", false);
	}

	private static void setStatic(Class<?> type, String name, Object value) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A new user logged in through the app's LoginDataSource, then the app started from the splash
	 * into the lobby, whose first load has ended with a started activity (on a first run, the tutorial).
	 */
	protected ActivityController<DashBoardActivity_> openLobby(String email) throws Exception {
		SERVER.addUser(email, "secret1");
		LoginDataSource_.getInstance_(mApp).login(email, "secret1");
		Activity splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
		final ActivityController<DashBoardActivity_> lobby = Robolectric.buildActivity(DashBoardActivity_.class,
				nextStartedActivity(splash)).setup();
		waitUntil(() -> shadowOf(lobby.get()).peekNextStartedActivity() != null);
		return lobby;
	}

	/**
	 * The token the SDK holds after Facebook's login; the SDK's dialogs also check the INTERNET
	 * permission, which a device grants at install (the manifest asks for it).
	 */
	protected void signInToFacebook(String token, String facebookId) {
		shadowOf(mApp).grantPermissions(Manifest.permission.INTERNET);
		AccessToken.setCurrentAccessToken(new AccessToken(token, FacebookSdk.getApplicationId(), facebookId,
				null, null, null, null, null));
	}

	@After
	public void signOutOfFacebook() {
		AccessToken.setCurrentAccessToken(null);
	}

	/**
	 * AndroidAnnotations keeps singleton beans in static fields, which outlive Robolectric's
	 * Application; dropping them lets the next test's Application build its own.
	 */
	@After
	public void dropSingletons() throws Exception {
		Path classes = Paths.get("target/classes");
		try (Stream<Path> files = Files.walk(classes)) {
			for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith("_.class"))::iterator) {
				String name = classes.relativize(file).toString().replace('/', '.').replace(".class", "");
				try {
					Field instance = Class.forName(name, false, getClass().getClassLoader()).getDeclaredField("instance_");
					instance.setAccessible(true);
					instance.set(null, null);
				} catch (NoSuchFieldException notASingleton) {
					// not a singleton bean
				}
			}
		}
		// so is the support library's LocalBroadcastManager, with the receivers the beans registered
		Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
		broadcasts.setAccessible(true);
		broadcasts.set(null, null);
	}

	/** Runs the main looper until the condition holds; background tasks run on their own threads. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * Logs in through the app's login data source, as its login screen does (a guest when email is
	 * null), as a returning player who has seen the tutorial; returns the user id.
	 */
	protected long loginAsReturningPlayer(String email) {
		if (email == null) {
			LoginDataSource_.getInstance_(mApp).loginAsGuest();
		} else {
			SERVER.addUser(email, "secret1");
			LoginDataSource_.getInstance_(mApp).login(email, "secret1");
		}
		mApp.getSharedPreferences("tutorial_preferences", Context.MODE_PRIVATE).edit().putLong("lastlogin", System.currentTimeMillis())
				.putLong("games_played_counter", 1).commit();
		return CredentialsManager_.getInstance_(mApp).getUserId();
	}

	/**
	 * Starts the app with the stored session and waits until the lobby the splash opens shows its
	 * dashboard or starts another screen (the daily bonus).
	 */
	protected DashBoardActivity_ openLobbyFromSplash() throws Exception {
		// the lobby's owls animate for ever: frames are drawn only as the clock moves, so idling ends
		ShadowChoreographer.setPaused(true);
		Activity splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
		mLobbyFromSplash = Robolectric.buildActivity(DashBoardActivity_.class, nextStartedActivity(splash)).setup();
		DashBoardActivity_ lobby = mLobbyFromSplash.get();
		View loading = lobby.findViewById(com.drabenex.R.id.back_loading_view);
		waitWhileTimePasses(() -> loading.getVisibility() == View.GONE || shadowOf(lobby).peekNextStartedActivity() != null);
		return lobby;
	}

	/** Like waitUntil, moving the clock 50 ms a turn, for screens that wait on frames or timers. */
	protected static void waitWhileTimePasses(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
	}

	/**
	 * Moves the clock on a frame at a time, so that posted and delayed work (dialogs shown or
	 * dismissed, frames, runnables that post themselves again) runs as it would.
	 */
	protected static void letTimePass(int ms) {
		for (int t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - t)));
		}
	}

	/** The device turned to landscape: the system recreates the activity, which handles no such change itself. */
	protected static <T extends Activity> T turn(ActivityController<T> controller) {
		Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		return controller.configurationChange(turned).get();
	}

	protected static Intent nextStartedActivity(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
