/*
 * Shows a row of up to eight option buttons for a game, each keyed by a GameOptions value, and
 * forwards taps to one GameOptionsListener. initialize inflates the layout, fills the options map
 * with every button and routes them all to this view's onClick. setGameOptions then picks which
 * buttons are visible and sets the listener, and the enable, disable and setText methods change
 * single buttons by key. onClick maps the tapped button's id back to one listener callback, and
 * the row-background methods pick a drawable by where this view sits in a stack of rows.
 */
package com.drabenex.gamescommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.drabenex.R;

import java.util.HashMap;
import java.util.Map;

public class GameOptionsView extends LinearLayout implements View.OnClickListener {

    public interface GameOptionsListener {
        public void onProfileSelected();

        public void onChatSelected();

        public void onPokeSelected();

        public void onRejectSelected();

        public void onResignSelected();

        public void onDeleteSelected();

        public void onRematchSelected();

        public void onPublishSelected();
    }

    /**
     * Keys of the options map; each value has one button in the layout and one listener callback.
     */
    public static enum GameOptions {PROFILE, CHAT, POKE, REJECT, RESIGN, DELETE, REMATCH, PUBLISH}

    private GameOptionsListener listener;

    /**
     * Filled once by initialize with all eight keys; in the layout editor initialize skips
     * inflation, so the map stays empty there.
     */
    private Map<GameOptions, GameOptionButton> options = new HashMap<GameOptionsView.GameOptions, GameOptionButton>();

    public GameOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public GameOptionsView(Context context) {
        super(context);
        initialize(context);
    }

    public void initialize(Context context) {
        if (!isInEditMode()) {
            inflate(context, R.layout.game_options_layout, this);

            options.put(GameOptions.PROFILE, (GameOptionButton) findViewById(R.id.game_option_profile));
            options.put(GameOptions.CHAT, (GameOptionButton) findViewById(R.id.game_option_chat));
            options.put(GameOptions.POKE, (GameOptionButton) findViewById(R.id.game_option_poke));
            options.put(GameOptions.REJECT, (GameOptionButton) findViewById(R.id.game_option_reject));
            options.put(GameOptions.RESIGN, (GameOptionButton) findViewById(R.id.game_option_resign));
            options.put(GameOptions.DELETE, (GameOptionButton) findViewById(R.id.game_option_delete));
            options.put(GameOptions.REMATCH, (GameOptionButton) findViewById(R.id.game_option_rematch));
            options.put(GameOptions.PUBLISH, (GameOptionButton) findViewById(R.id.game_option_publish));

            // Every button shares this view as its click handler, and onClick tells them apart by
            // view id.
            for (GameOptions option : options.keySet()) {
                options.get(option).setOnClickListener(this);
            }

            // Clears any click listener on the container itself, so only the child buttons lead to
            // callbacks.
            setOnClickListener(null);
        }
    }

    /**
     * Sets the game options to be shown
     */
    public void setGameOptions(GameOptionsListener listener, GameOptions... gameOptions) {
        // The listener is replaced on each call, null included; with null, onClick ignores taps.
        this.listener = listener;
        // Hiding all first means each call lists the full set to show: passing CHAT and POKE
        // leaves exactly those two visible, whatever the previous call showed.
        for (GameOptions option : options.keySet()) {
            options.get(option).setVisibility(View.GONE);
        }

        for (GameOptions option : gameOptions) {
            options.get(option).setVisibility(View.VISIBLE);
            // Shown buttons are always enabled again; hidden ones keep whatever enabled state they
            // had.
            options.get(option).enable();
        }
    }

    /**
     * Outside the layout editor initialize put every key, so this is true for any non-null option;
     * it does not tell whether the button is visible.
     */
    public boolean constainsOption(GameOptions option) {
        return options.containsKey(option);
    }

    public void enableGameOptions(GameOptions... gameOptions) {
        for (GameOptions option : gameOptions) {
            options.get(option).enable();
        }
    }

    public void disableGameOption(GameOptions gameOption) {
        options.get(gameOption).disable();
    }

    public void disableGameOptions(GameOptions... gameOptions) {
        for (GameOptions option : gameOptions) {
            options.get(option).disable();
        }
    }

    public void setText(GameOptions gameOption, String text) {
        options.get(gameOption).setText(text);
    }

    @Override
    public void onClick(View v) {
        // With no listener set yet, every tap is dropped.
        if (listener != null) {
            int viewId = v.getId();
            if (viewId == R.id.game_option_profile) {
                listener.onProfileSelected();

            } else if (viewId == R.id.game_option_chat) {
                listener.onChatSelected();

            } else if (viewId == R.id.game_option_poke) {
                listener.onPokeSelected();

            } else if (viewId == R.id.game_option_reject) {
                listener.onRejectSelected();

            } else if (viewId == R.id.game_option_resign) {
                listener.onResignSelected();

            } else if (viewId == R.id.game_option_delete) {
                listener.onDeleteSelected();

            } else if (viewId == R.id.game_option_rematch) {
                listener.onRematchSelected();

            } else if (viewId == R.id.game_option_publish) {
                listener.onPublishSelected();
            }
        }
    }

    /**
     * These four pick a background drawable for this row's place in a stack: bottom, top, middle,
     * or a single row alone.
     */
    public void setBottomRowBackground() {
        setBackgroundResource(R.drawable.item_bottom_options_background);
    }

    public void setTopRowBackground() {
        setBackgroundResource(R.drawable.item_top_options_background);
    }

    public void setMiddleRowBackground() {
        setBackgroundResource(R.drawable.item_options_background);
    }

    public void setOnlyOneRowBackground() {
        setBackgroundResource(R.drawable.item_only_options_background);
    }

}
