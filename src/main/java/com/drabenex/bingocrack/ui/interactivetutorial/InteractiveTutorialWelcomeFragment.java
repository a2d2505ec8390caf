/*
 * Runs the tutorial's welcome screen, where the player continues or skips the tutorial. On a first
 * run the bingo-type selector and skip button are hidden, and the type comes from the device
 * locale: en_CA or en_US picks "BINGO75" and any other locale picks "BINGO90". Otherwise the
 * checked radio button decides. The next and skip listeners report to the host through Callbacks;
 * they tag analytics only on a first run, while tagExitEvent always tags by locale.
 */
package com.drabenex.bingocrack.ui.interactivetutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.drabenex.R;
import com.drabenex.bingocrack.analytics.interactivetutorial.Tutorial75WelcomeEvent;
import com.drabenex.bingocrack.analytics.interactivetutorial.Tutorial90WelcomeEvent;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.widgetv2.CustomFontButton;

import java.util.Locale;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class InteractiveTutorialWelcomeFragment extends NavigationFragment<InteractiveTutorialWelcomeFragment.Callbacks> implements IExitEventTagger {

    @Bean
    AnalyticsLogger mAnalyticsLogger;

    @Bean
    SoundManager mSoundManager;

    private RadioGroup mBingoTypeGroup;
    private CustomFontButton mNextButton;
    private CustomFontButton mSkipButton;

    private View.OnClickListener mNextButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSoundManager.play(R.raw.sfx_boton_play);

            // Locale.toString() yields strings like "en_US", compared case-insensitively with the
            // CANADA and US constants. For example, "fr_CA" matches neither and sends the host
            // "BINGO90". Without the first-run flag, a checked bingo_type_75 button gives
            // "BINGO75" and any other state, including nothing checked, gives "BINGO90".
            if (getArguments().getBoolean("game first execution")) {
                String currentCountry = getResources().getConfiguration().locale.toString();

                if (currentCountry.equalsIgnoreCase(Locale.CANADA.toString()) || currentCountry.equalsIgnoreCase(Locale.US.toString())) {
                    mAnalyticsLogger.tagEvent(new Tutorial75WelcomeEvent("tap_on_cta"));
                    mCallbacks.onGoToInteractiveTutorialDashboard("BINGO75");
                } else {
                    mAnalyticsLogger.tagEvent(new Tutorial90WelcomeEvent("tap_on_cta"));
                    mCallbacks.onGoToInteractiveTutorialDashboard("BINGO90");
                }
            } else
                mCallbacks.onGoToInteractiveTutorialDashboard(mBingoTypeGroup.getCheckedRadioButtonId() == R.id.bingo_type_75 ? "BINGO75" : "BINGO90");
        }
    };

    private View.OnClickListener mSkipButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSoundManager.play(R.raw.sfx_boton_back);

            // The skip event is tagged only when the first-run flag is set; the host callback runs
            // either way.
            if (getArguments().getBoolean("game first execution")) {
                String currentCountry = getResources().getConfiguration().locale.toString();

                if (currentCountry.equalsIgnoreCase(Locale.CANADA.toString()) || currentCountry.equalsIgnoreCase(Locale.US.toString()))
                    mAnalyticsLogger.tagEvent(new Tutorial75WelcomeEvent("tap_on_skip_tutorial"));
                else
                    mAnalyticsLogger.tagEvent(new Tutorial90WelcomeEvent("tap_on_skip_tutorial"));
            }

            mCallbacks.onSkipTutorial();
        }
    };

    /**
     * Gives audio feedback on every selection change; the choice itself is read only when next is
     * tapped.
     */
    private RadioGroup.OnCheckedChangeListener mCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            mSoundManager.play(R.raw.sfx_boton_done);
        }
    };

    /**
     * Both argument keys are stored here; this fragment reads back only "game first execution".
     */
    public static Fragment getNewFragment(String bingoType, boolean gameFirstExecution) {
        Fragment fragment = new InteractiveTutorialWelcomeFragment_();
        Bundle params = new Bundle();
        params.putString("bingo type", bingoType);
        params.putBoolean("game first execution", gameFirstExecution);
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.interactive_tutorial_welcome_fragment, container, false);

        mBingoTypeGroup = (RadioGroup) view.findViewById(R.id.bingo_type_group);
        mNextButton = (CustomFontButton) view.findViewById(R.id.next_button);
        // Uppercases the layout's label at runtime using the default locale.
        mNextButton.setText(mNextButton.getText().toString().toUpperCase());
        mSkipButton = (CustomFontButton) view.findViewById(R.id.skip_button);

        // A first run hides both the type selector and the skip button, leaving next as the only
        // action.
        if (getArguments().getBoolean("game first execution")) {
            ((RelativeLayout) view.findViewById(R.id.bingo_type_group_container)).setVisibility(View.GONE);
            mSkipButton.setVisibility(View.GONE);
        }

        loadInformation(view);

        return view;
    }

    /**
     * Relies on onCreateView having bound all three views first.
     */
    private void loadInformation(View view) {
        mNextButton.setOnClickListener(mNextButtonListener);
        mSkipButton.setOnClickListener(mSkipButtonListener);
        mBingoTypeGroup.setOnCheckedChangeListener(mCheckedChangeListener);
    }

    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {
            @Override
            public void onSkipTutorial() {

            }

            @Override
            public void onGoToInteractiveTutorialDashboard(String bingoType) {

            }
        };
    }

    /**
     * Uses the locale rule from the next button, whatever the first-run flag, to choose between
     * the 75 and 90 exit events.
     */
    @Override
    public void tagExitEvent() {
        String currentCountry = getResources().getConfiguration().locale.toString();

        if (currentCountry.equalsIgnoreCase(Locale.CANADA.toString()) || currentCountry.equalsIgnoreCase(Locale.US.toString()))
            mAnalyticsLogger.tagEvent(new Tutorial75WelcomeEvent("exit_game"));
        else
            mAnalyticsLogger.tagEvent(new Tutorial90WelcomeEvent("exit_game"));
    }

    /**
     * Implemented by the host; bingoType is always "BINGO75" or "BINGO90".
     */
    public interface Callbacks {
        void onSkipTutorial();

        void onGoToInteractiveTutorialDashboard(String bingoType);
    }
}
