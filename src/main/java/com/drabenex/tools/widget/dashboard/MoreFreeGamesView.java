/*
 * Inflates a fixed layout and fills up to four image slots with the icons of games from
 * MoreFreeGamesHelper. Clicking a slot calls runOrGoToMarket with that game's prefix. An Activity
 * context is required; with any other context it only logs an error and leaves the inflated slots
 * unchanged.
 */
package com.drabenex.tools.widget.dashboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabenex.R;
import com.drabenex.tools.utils.DrabenexAppsUtils;
import com.drabenex.utils.Logger;

import java.util.List;

public class MoreFreeGamesView extends LinearLayout {

	private static final int MAX_ITEMS = 4;

	public MoreFreeGamesView(Context context) {
		super(context);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.more_free_games_view, this);
		
		if (getContext() instanceof Activity) {
			List<GameItem> gamesItems = MoreFreeGamesHelper
					.getAvailableGames((Activity) getContext());
			// Stops at whichever is smaller, MAX_ITEMS or the list size; with two games only slots
			// 1 and 2 are filled.
			for (int i = 0; i < MAX_ITEMS && i < gamesItems.size(); i++) {
				GameItem game = gamesItems.get(i);

				// Slots are found by resource name "free_game_" plus index + 1, so the layout must
				// define ids free_game_1 up to free_game_4.
				ImageView gameView = (ImageView) findViewById(getResources().getIdentifier(
						"free_game_" + (i + 1), "id", getContext().getPackageName()));
				gameView.setImageResource(game.getIconResource());

				gameView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						DrabenexAppsUtils.runOrGoToMarket((Activity) getContext(),
								game.getGamePrefix());
					}
				});
			}
		} else {
			Logger.e(
					"MoreFreeGamesView",
					"El context debe ser instancia de Activity para poder obtener la lista de apps y redirigir al store");
		}
	}
}
