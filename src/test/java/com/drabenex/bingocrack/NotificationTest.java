/*
 * Sends pushes through NotificationMessengerHelper as the app's broadcast and checks what the
 * shadow NotificationManager then holds. For a logged-in player, a push shows a NEW_APP
 * notification whose tap opens the lobby. When notifications are turned off, or when a listener
 * takes the push inside the app, nothing is posted.
 */
package com.drabenex.bingocrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drabenex.bingocrack.lite.R;
import com.drabenex.bingocrack.notification.NotificationType;
import com.drabenex.bingocrack.ui.dashboard.DashBoardActivity_;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.gamescommon.notification.NotificationListenerBinder_;
import com.drabenex.gamescommon.notification.NotificationMessengerHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

public class NotificationTest extends AppTestCase {

	/**
	 * Push content in query-string form with the name percent-encoded; the notification text shows
	 * it decoded.
	 */
	private static final String NEW_PLAYER = "data.TYPE=NEW_APP&data.UNM=Ann%20Lee";
	/**
	 * The id the NEW_APP notification is posted under, used to look it up.
	 */
	private static final int NEW_APP_ID = NotificationType.NotificationId.NEW_APP.getId();

	/** A push as GCMIntentService hands it on: its "content" becomes the app's DISPLAY_MESSAGE broadcast. */
	private void push(String content) {
		Bundle message = new Bundle();
		message.putString(NotificationMessengerHelper.CONTENT_KEY, content);
		NotificationMessengerHelper.sendIntentMessage(mApp, message);
		// Idling delivers the broadcast queued on the main looper before the test checks.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void pushShowsANotificationWhoseTapOpensTheLobby() throws Exception {
		SERVER.addUser("pushed@example.com", "secret1");
		LoginDataSource_.getInstance_(mApp).login("pushed@example.com", "secret1");
		push(NEW_PLAYER);
		waitUntil(() -> notifications().getNotification(NEW_APP_ID) != null);

		Notification shown = notifications().getNotification(NEW_APP_ID);
		assertEquals(mApp.getString(R.string.notification_user_joined, "Ann Lee"),
				shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Fires the tap's PendingIntent; Robolectric records the activity it starts on the
		// application.
		shown.contentIntent.send();
		Intent lobby = shadowOf(mApp).getNextStartedActivity();
		assertEquals(DashBoardActivity_.class.getName(), lobby.getComponent().getClassName());
		// CLEAR_TOP brings an existing lobby to the top and clears the activities above it,
		// instead of stacking a second lobby.
		assertTrue((lobby.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		final DashBoardActivity_ opened = Robolectric.buildActivity(DashBoardActivity_.class, lobby).setup().get();
		waitUntil(() -> shadowOf(opened).peekNextStartedActivity() != null); // its first load ended
	}

	@Test
	public void aPushWithAnEmptyFieldStillShowsItsNotification() throws Exception {
		SERVER.addUser("blank@example.com", "secret1");
		LoginDataSource_.getInstance_(mApp).login("blank@example.com", "secret1");
		// data.U is present but empty, and the notification must still appear.
		push("data.TYPE=NEW_APP&data.U=&data.UNM=Ann%20Lee");
		waitUntil(() -> notifications().getNotification(NEW_APP_ID) != null);
	}

	@Test
	public void noNotificationWhenTurnedOffOrTakenInTheApp() throws Exception {
		DrabenexGamesPreferences preferences = DrabenexGamesPreferences_.getInstance_(mApp);
		preferences.putBoolean(DrabenexGamesPreferences.Preference.NOTIFICATIONS, false);
		// With notifications turned off, this push must post nothing.
		push(NEW_PLAYER);

		preferences.putBoolean(DrabenexGamesPreferences.Preference.NOTIFICATIONS, true);
		final List<Bundle> taken = new ArrayList<Bundle>();
		// A listener registered with the binder receives the push data, and no notification is
		// posted.
		NotificationListenerBinder_.getInstance_(mApp).addListener(data -> taken.add(data));
		push(NEW_PLAYER);
		// The listener gets the field still percent-encoded.
		assertEquals("Ann%20Lee", taken.get(0).getString("data.UNM"));
		// Half a second of real time for any late posting before counting; zero covers both
		// pushes.
		Thread.sleep(500);
		assertEquals(0, notifications().size());
	}
}
