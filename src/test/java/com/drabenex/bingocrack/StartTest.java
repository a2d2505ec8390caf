/*
 * Checks that a splash screen started with no stored session opens the login screen as its next
 * activity.
 */
package com.drabenex.bingocrack;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.drabenex.bingocrack.ui.SplashActivity_;
import com.drabenex.bingocrack.ui.login.BingoLoginActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestCase {

	@Test
	public void withoutSessionTheSplashOpensTheLogin() {
		// Nothing signs in first, so no session is stored when the splash is set up.
		ActivityController<SplashActivity_> splash = Robolectric.buildActivity(SplashActivity_.class).setup();
		Intent next = nextStartedActivity(splash.get());
		assertEquals(BingoLoginActivity_.class.getName(), next.getComponent().getClassName());
	}
}
