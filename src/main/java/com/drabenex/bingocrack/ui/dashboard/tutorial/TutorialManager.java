/*
 * Decides, at most once per process, whether to show the tutorial, using a last-login time and a
 * games-played counter kept in a private preferences file. saveDate must run before
 * mustShowTutorial, because it loads the previous login into memory and records the current time
 * as the new last login.
 */
package com.drabenex.bingocrack.ui.dashboard.tutorial;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class TutorialManager {

	/**
	 * Equals 1,209,600,000 ms.
	 */
	private static final long FOURTEEN_DAYS = (14L * 24 * 60 * 60 * 1000);
	private static final String PREF_FILE_NAME = "tutorial_preferences";
	private static final String LAST_LOGIN = "lastlogin";
	private static final String GAMES_PLAYED_COUNTER = "games_played_counter";
	private long savedDate;
	private long currentDate;
	
	/**
	 * Static, so after one true result every later call in the same process returns false.
	 */
	private static boolean tutorialWasOpen = false;

	public void saveDate(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		// Reads 0 when no login has ever been saved.
		this.savedDate = settings.getLong(LAST_LOGIN, 0L);
		final Date now = new Date();
		this.currentDate = now.getTime();
		long toSave = now.getTime();
		settings.edit().putLong(LAST_LOGIN, toSave).commit();
	}
	
	public void incrementGamesPlayed(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		long gamesPlayed = settings.getLong(GAMES_PLAYED_COUNTER, 0L);
		gamesPlayed++;
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(GAMES_PLAYED_COUNTER, gamesPlayed);
		editor.commit();
	}
	
	public boolean mustShowTutorial(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		long gamesPlayed = settings.getLong(GAMES_PLAYED_COUNTER, 0L);
		// The tutorial shows when no game was ever played, or when the previous login is more than
		// 14 days before now; e.g. a login saved 20 days ago makes saved + 14 days < now, so the
		// result is true.
		if(((savedDate + FOURTEEN_DAYS) >= currentDate && gamesPlayed != 0) || tutorialWasOpen) {
			return false;
		}
		else {
			tutorialWasOpen = true;
			return true;	
		}
	}
	

}
