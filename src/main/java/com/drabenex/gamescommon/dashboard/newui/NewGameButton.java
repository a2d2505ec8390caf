/*
 * A dashboard row with no payload that shows a "new game" button and reports clicks to an optional
 * ClickListener. It has no per-row data, so binding does nothing.
 */
package com.drabenex.gamescommon.dashboard.newui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.R;

public class NewGameButton extends DashboardItem<Void> {

    private ClickListener mClickListener;

    public NewGameButton(Void item, ClickListener clickListener) {
        super(item);
        this.mClickListener = clickListener;
    }

    @Override
    public View createView(ViewGroup parent) {
        View ret = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_new_game_button, parent, false);
        ret.findViewById(R.id.new_game_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; clicks are then ignored.
                if(mClickListener != null) {
                    mClickListener.onNewGameButtonClicked();
                }
            }
        });
        return ret;
    }

    @Override
    public int getType() {
        // A layout resource id serves as the view type, which keeps it distinct from other item
        // kinds that use their own ids.
        return R.id.dashboard_new_game_button;
    }

    @Override
    public void populateView(View view) {

    }

    public interface ClickListener {
        void onNewGameButtonClicked();
    }

}
