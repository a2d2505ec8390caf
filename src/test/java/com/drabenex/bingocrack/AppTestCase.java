package com.drabenex.bingocrack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.drabenex.tools.api.datasource.URLManager_;
import com.facebook.FacebookSdk;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.GameServer;

/**
 * The app as Android starts it (the manifest's Application), pointed by the debug setting that
 * URLManager reads at the game server stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static final GameServer SERVER = startServer();

	protected Application mApp;

	private static GameServer startServer() {
		GameServer server = new GameServer();
		server.setSecondsToStart(1);
		server.setBallIntervalMs(300);
		try {
			server.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return server;
	}

	@Before
	public void pointTheAppAtTheServer() {
		mApp = RuntimeEnvironment.getApplication();
		// no Google Play services on this device: the Facebook SDK's bind for the ad id fails
		shadowOf(mApp).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
		URLManager_.getInstance_(mApp).setBaseURL(SERVER.getBaseUrl().substring("http://".length()));
		// the Facebook SDK's own setting for its Graph host (https://graph.<domain>): this machine,
		// so that no test reaches Facebook's servers (every screen's onResume logs app events)
		FacebookSdk.setFacebookDomain("localhost");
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

	protected static Intent nextStartedActivity(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
