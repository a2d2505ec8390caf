package com.drabenex.bingocrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.drabenex.bingocrack.lite.R;
import com.drabenex.bingocrack.ui.help.HelpActivity_;
import com.drabenex.bingocrack.ui.interactivetutorial.InteractiveTutorialActivity;
import com.drabenex.bingocrack.ui.interactivetutorial.InteractiveTutorialActivity_;
import com.drabenex.bingocrack.ui.interactivetutorial.InteractiveTutorialChooseTypeFragment;
import com.drabenex.bingocrack.ui.interactivetutorial.InteractiveTutorialCompletedFragment;
import com.drabenex.bingocrack.ui.interactivetutorial.InteractiveTutorialDashboardFragment;
import com.drabenex.bingocrack.ui.interactivetutorial.InteractiveTutorialGameplayFragment;
import com.drabenex.bingocrack.ui.interactivetutorial.InteractiveTutorialPatternsFragment;
import com.drabenex.bingocrack.ui.interactivetutorial.InteractiveTutorialRewardsFragment;
import com.drabenex.bingocrack.ui.interactivetutorial.InteractiveTutorialWaitingFragment;
import com.drabenex.bingocrack.ui.settings.SettingsActivity_;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

public class TutorialTest extends AppTestCase {

	/**
	 * Moves the clock frame by frame. Robolectric loses the redraw that a view animation on an
	 * invisible view asks for (the gameplay's "ready, go" text, whose end starts the game), so each
	 * frame also redraws the parents of the views that animate, as the device's next frame would.
	 */
	private static void later(Activity activity, long ms) {
		for (long passed = 0; passed < ms; passed += 16) {
			redrawAnimating(activity.getWindow().getDecorView());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	private static void redrawAnimating(View view) {
		if (view.getAnimation() != null && view.getParent() instanceof View) {
			((View) view.getParent()).invalidate();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				redrawAnimating(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void tap(InteractiveTutorialActivity_ tutorial, int id) {
		click(tutorial, id);
		later(tutorial, 100);
	}

	private static void assertShown(InteractiveTutorialActivity_ tutorial, Class<? extends Fragment> step) {
		boolean shown = false;
		for (Fragment fragment : tutorial.getSupportFragmentManager().getFragments()) {
			shown |= step.isInstance(fragment) && fragment.isResumed();
		}
		assertTrue(step.getSimpleName(), shown);
	}

	/** The game calls this ball; the player daubs its tile on the card. */
	private static void daubCalled(InteractiveTutorialActivity_ tutorial, String... balls) {
		for (String ball : balls) {
			later(tutorial, 3000);
			assertEquals(ball, ((TextView) tutorial.findViewById(R.id.last_ball).findViewById(R.id.ball_number)).getText().toString());
			assertTrue(ball, daub(tutorial.findViewById(R.id.board_first_container), ball));
		}
	}

	private static boolean daub(View view, String number) {
		if (view instanceof CompoundButton && number.equals(((CompoundButton) view).getText().toString())) {
			view.performClick();
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (daub(((ViewGroup) view).getChildAt(i), number)) {
					return true;
				}
			}
		}
		return false;
	}

	/** From the choose-type step on, both types: pick the type and one card, patterns, the 4 s wait. */
	private static void chooseAndWait(InteractiveTutorialActivity_ tutorial, int type) {
		assertShown(tutorial, InteractiveTutorialChooseTypeFragment.class);
		tap(tutorial, type);
		tap(tutorial, R.id.cards_number_1);
		tap(tutorial, R.id.choose_type_play_button);
		assertShown(tutorial, InteractiveTutorialPatternsFragment.class);
		tap(tutorial, R.id.next_button);
		assertShown(tutorial, InteractiveTutorialWaitingFragment.class);
		later(tutorial, 3800); // the 4 s countdown, 0.1 s of which passed with the tap
		assertShown(tutorial, InteractiveTutorialWaitingFragment.class);
		later(tutorial, 300);
		assertShown(tutorial, InteractiveTutorialGameplayFragment.class);
	}

	/** The bingo call, the rewards and the end, which closes the tutorial. */
	private static void bingoToTheEnd(InteractiveTutorialActivity_ tutorial) {
		tap(tutorial, R.id.tutorial_bingo_button);
		assertShown(tutorial, InteractiveTutorialRewardsFragment.class);
		later(tutorial, 2100); // the prizes count up
		assertEquals("200", ((TextView) tutorial.findViewById(R.id.payout_coins_textview)).getText().toString());
		assertEquals("15", ((TextView) tutorial.findViewById(R.id.payout_tickets_textview)).getText().toString());
		tap(tutorial, R.id.play_again_button);
		assertShown(tutorial, InteractiveTutorialCompletedFragment.class);
		tap(tutorial, R.id.start_playing_button);
		assertTrue(tutorial.isFinishing());
	}

	@Test
	public void firstRunFromTheLobbyPlaysTheWholeTutorial75() throws Exception {
		Intent intent = nextStartedActivity(openLobby("newbie@example.com").get());
		assertEquals(InteractiveTutorialActivity_.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra(InteractiveTutorialActivity.GAME_FIRST_EXECUTION, false));
		// the tutorial's screens animate without end: their frames run only as the test moves the clock
		ShadowChoreographer.setPaused(true);
		InteractiveTutorialActivity_ tutorial = Robolectric.buildActivity(InteractiveTutorialActivity_.class, intent).setup().get();
		assertEquals(View.GONE, tutorial.findViewById(R.id.skip_button).getVisibility());

		tap(tutorial, R.id.next_button); // en_US: 75 balls
		assertShown(tutorial, InteractiveTutorialDashboardFragment.class);
		tap(tutorial, R.id.tutorial_play_button);
		chooseAndWait(tutorial, R.id.bingo_type_75);
		daubCalled(tutorial, "6", "23", "35");
		later(tutorial, 3000); // the power-up is offered
		tap(tutorial, R.id.power_up_view); // marks 57 on the card
		daubCalled(tutorial, "67");
		bingoToTheEnd(tutorial);
	}

	@Test
	public void fromHelpThe90BallTutorialRunsWithItsLine() throws Exception {
		Activity lobby = openLobby("again@example.com").get();
		nextStartedActivity(lobby); // the first run's tutorial
		click(lobby, R.id.settings_button);
		Activity settings = Robolectric.buildActivity(SettingsActivity_.class, nextStartedActivity(lobby)).setup().get();
		click(settings, R.id.btn_how_to_play);
		Activity help = Robolectric.buildActivity(HelpActivity_.class, nextStartedActivity(settings)).setup().get();
		click(help, R.id.help_item_tutorial);
		ShadowChoreographer.setPaused(true);
		InteractiveTutorialActivity_ tutorial = Robolectric.buildActivity(InteractiveTutorialActivity_.class,
				nextStartedActivity(help)).setup().get();

		tap(tutorial, R.id.bingo_type_90);
		tap(tutorial, R.id.next_button);
		tap(tutorial, R.id.tutorial_play_button);
		chooseAndWait(tutorial, R.id.bingo_type_90);
		daubCalled(tutorial, "2", "10", "30");
		later(tutorial, 3000); // the power-up is offered
		tap(tutorial, R.id.power_up_view); // marks 51 on the card
		daubCalled(tutorial, "72");
		tap(tutorial, R.id.tutorial_line_button); // the line: every other ball is called
		daubCalled(tutorial, "88");
		bingoToTheEnd(tutorial);
	}
}
