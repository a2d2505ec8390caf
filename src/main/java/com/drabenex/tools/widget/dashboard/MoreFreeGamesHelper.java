package com.drabenex.tools.widget.dashboard;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.drabenex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the studio's games to advertise, from the resource arrays more_free_games_prefixes (package
 * prefixes), more_free_games_icons and more_free_games_names (same order), leaving out the game
 * that is running.
 */
public class MoreFreeGamesHelper {

	public static List<GameItem> getAvailableGames(Activity activity) {
		Resources resources = activity.getResources();
		String[] prefixes = resources.getStringArray(R.array.more_free_games_prefixes);
		TypedArray icons = resources.obtainTypedArray(R.array.more_free_games_icons);
		TypedArray names = resources.obtainTypedArray(R.array.more_free_games_names);
		List<GameItem> games = new ArrayList<GameItem>();
		for (int i = 0; i < prefixes.length; i++) {
			if (!activity.getPackageName().startsWith(prefixes[i])) {
				games.add(new GameItem(prefixes[i], icons.getResourceId(i, 0), names.getResourceId(i, 0)));
			}
		}
		icons.recycle();
		names.recycle();
		return games;
	}
}
