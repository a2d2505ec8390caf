/*
 * Shows a wins-versus-losses comparison on a ProfileProgressBar in one of two label modes:
 * separate won and lost labels, or a single total label showing the sum. The view fields are bound
 * by the ProfileVersusView_ subclass after inflation, so instances must come from that subclass,
 * and the setters can run only once inflation is done. The two-argument setter remembers the last
 * wins and losses so that repeated calls with the same numbers do not restart the bar animation.
 * The three-argument setter reuses it and then switches the labels to the total mode.
 */
package com.drabenex.gamescommon.profile.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.tools.widget.ProfileProgressBar;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "profile_versus")
public class ProfileVersusView extends RelativeLayout {

    @ViewById
    protected TextView totalValue;
    @ViewById
    protected TextView totalText;
    @ViewById
    protected TextView youLostText;
    @ViewById
    protected TextView youWonText;

    @ViewById
    protected View containerProgressVersus;

    @ViewById
    protected TextView versusSectionTitle;

    @ViewById
    protected ProfileProgressBar versusProgressBar;

    /**
     * Forces the first call to animate even when both counts are zero, since zero is also the
     * starting value of myWins and opponentWins.
     */
    private boolean firstLoad = true;

    private int opponentWins;

    private int myWins;

    public ProfileVersusView(Context context) {
        super(context);
    }

    public ProfileVersusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileVersusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setWinsAndLoses(int wins, int loses) {
        totalText.setVisibility(View.GONE);
        youWonText.setVisibility(View.VISIBLE);
        youLostText.setVisibility(View.VISIBLE);
        totalValue.setVisibility(View.GONE);

        // Only the first load or a change in either count redraws the bar. The label visibility
        // above is reset on every call, so switching back from total mode works even when the
        // numbers are unchanged.
        if (firstLoad || myWins != wins || opponentWins != loses) {

            // Cancelling first stops a running animation from continuing with the old counts while
            // the new ones are set.
            if (versusProgressBar.isInAnimation()) {
                versusProgressBar.cancelAnimation();
            }
            firstLoad = false;
            myWins = wins;
            opponentWins = loses;
            setVisibility(View.VISIBLE);

            Resources res = getContext().getResources();
            // Accessibility text for the bar; for example, wins 5 and loses 3 give "<you_won> 5.
            // <you_lost>. 3".
            containerProgressVersus.setContentDescription(res.getString(R.string.you_won) + " " + wins +
                    ". " + res.getString(R.string.you_lost) + ". " + loses);

            versusProgressBar.setWins(wins);
            versusProgressBar.setLoses(loses);
            versusProgressBar.startAnimation();
        }
    }

    /**
     * Runs the plain setter first so that the change check and the animation still apply. It then
     * overrides that setter's label visibility and description with the total mode.
     */
    public void setWinsAndLoses(int wins, int loses, boolean useTotal) {
        setWinsAndLoses(wins, loses);

        totalText.setVisibility(View.VISIBLE);
        youWonText.setVisibility(View.GONE);
        youLostText.setVisibility(View.GONE);
        totalValue.setVisibility(View.VISIBLE);

        Resources res = getContext().getResources();
        // Replaces the description set by the plain setter and adds the total; for example, wins 5
        // and loses 3 end with "<totalText> 8. ".
        containerProgressVersus.setContentDescription(res.getString(R.string.you_won) + " " + wins +
                ". " + res.getString(R.string.you_lost) + " " + loses + ". " + totalText.getText() + " " + (loses+wins) + ". ");

        totalValue.setText(Integer.toString(loses+wins));
    }

    public void setSectionBackground(int resourceId) {
        versusSectionTitle.setBackgroundResource(resourceId);
    }

    public void setSectionText(int resourceId) {
        versusSectionTitle.setText(getContext().getString(resourceId));
    }
}
