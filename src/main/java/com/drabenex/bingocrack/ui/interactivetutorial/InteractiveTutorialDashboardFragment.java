/*
 * Shows a tutorial step that lays a modal prompt (shadow, animated arrow, fading bubble text, play
 * and skip buttons) over a real dashboard embedded as a child fragment. getNewFragment stores the
 * bingo type and a first-execution flag as arguments, and the listeners and tagExitEvent read them
 * back later. onCreateView inflates the layout, embeds the dashboard, wires the listeners, then
 * loads and starts the animations in that order. Each button tap plays a sound, logs an analytics
 * event chosen by the bingo type, and hands control to the host through mCallbacks.
 */
package com.drabenex.bingocrack.ui.interactivetutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.drabenex.R;
import com.drabenex.bingocrack.analytics.interactivetutorial.Tutorial75DashboardEvent;
import com.drabenex.bingocrack.analytics.interactivetutorial.Tutorial90DashboardEvent;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.bingocrack.ui.dashboard.DashBoardFragment;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.widget.CustomFontTextView;
import com.drabenex.tools.widgetv2.CustomFontButton;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class InteractiveTutorialDashboardFragment extends NavigationFragment<InteractiveTutorialDashboardFragment.Callbacks> implements IExitEventTagger {

    private View mShadowView;
    private ImageView mArrow;
    private CustomFontTextView mBubbleTextView;
    private CustomFontButton mPlayButton;
    /**
     * Both animations are set only in loadAnimation, so they are null until onCreateView has run.
     */
    private Animation mArrowAnimation;
    private Animation mFadeInPlayTextAnimation;
    private CustomFontButton mSkipButton;

    @Bean
    SoundManager mSoundManager;

    @Bean
    AnalyticsLogger mAnalyticsLogger;

    public static Fragment getNewFragment(String bingoType, boolean gameFirstExecution) {
        Fragment fragment = new InteractiveTutorialDashboardFragment_();
        Bundle args = new Bundle();
        args.putString("bingo type", bingoType);
        args.putBoolean("game first execution", gameFirstExecution);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.interactive_tutorial_dashboard_fragment, container, false);

        mPlayButton = (CustomFontButton) view.findViewById(R.id.tutorial_play_button);
        // The label is uppercased at runtime, so the case of the text in the layout does not
        // matter.
        mPlayButton.setText(mPlayButton.getText().toString().toUpperCase());
        mSkipButton = (CustomFontButton) view.findViewById(R.id.skip_button);
        // On the game's first execution the skip button is GONE and takes no space, so the play
        // button is the only way forward from this screen.
        if (getArguments().getBoolean("game first execution")) {
            mSkipButton.setVisibility(View.GONE);
        }
        mShadowView = view.findViewById(R.id.shadow);
        mArrow = (ImageView) view.findViewById(R.id.play_arrow);
        mBubbleTextView = (CustomFontTextView) view.findViewById(R.id.bubble_text);

        // The dashboard is created with true and replaces whatever the container holds; the shadow
        // overlay sits above it.
        Fragment fragment = DashBoardFragment.getNewFragment(true);
        getChildFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container, fragment).commit();

        // loadAnimation must run before startAnimation, which starts the animations it loads;
        // reversing the two calls would pass null animations to the views.
        loadInformation();
        loadAnimation();
        startAnimation();

        return view;
    }

    private void loadInformation() {
        mShadowView.setOnClickListener(mShadowViewListener);
        mPlayButton.setOnClickListener(mPlayButtonListener);
        mSkipButton.setOnClickListener(mSkipButtonListener);
    }

    private void loadAnimation() {
        mArrowAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.interactive_tutorial_right_arrow);
        mFadeInPlayTextAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.interactive_tutorial_fade_in_object_animation);
    }

    private void startAnimation() {
        mArrow.startAnimation(mArrowAnimation);
        // The bubble text is set just before its fade-in starts, so the text appears with the
        // animation.
        mBubbleTextView.setText(R.string.tutorial_01_03);
        mBubbleTextView.startAnimation(mFadeInPlayTextAnimation);
    }

    public interface Callbacks {
        public void onGoToInteractiveTutorialChooseType(String bingoType);

        public void onSkipTutorial();
    }

    private View.OnClickListener mShadowViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // do nothing. This click is only to avoid go something under the "modal"
        }
    };

    private View.OnClickListener mPlayButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSoundManager.play(R.raw.sfx_boton_play);
            // Only the exact string "BINGO75" selects the 75 event; any other type, such as
            // "BINGO90", logs the 90 event. The argument must be present, because equals is called
            // on it.
            if (getArguments().getString("bingo type").equals("BINGO75")) {
                mAnalyticsLogger.tagEvent(new Tutorial75DashboardEvent("tap_on_cta"));
            }else{
                mAnalyticsLogger.tagEvent(new Tutorial90DashboardEvent("tap_on_cta"));
            }

            // The bingo type is passed on unchanged, so the next tutorial step gets the same value
            // this fragment was created with.
            mCallbacks.onGoToInteractiveTutorialChooseType(getArguments().getString("bingo type"));
        }
    };

    private View.OnClickListener mSkipButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSoundManager.play(R.raw.sfx_boton_back);
            if (getArguments().getString("bingo type").equals("BINGO75")) {
                mAnalyticsLogger.tagEvent(new Tutorial75DashboardEvent("tap_on_skip_tutorial"));
            }else{
                mAnalyticsLogger.tagEvent(new Tutorial90DashboardEvent("tap_on_skip_tutorial"));
            }
            // The event is logged before the callback runs, so it is recorded even if the host
            // then removes this fragment.
            mCallbacks.onSkipTutorial();
        }
    };

    @Override
    public void tagExitEvent() {
        if (getArguments().getString("bingo type").equals("BINGO75")) {
            mAnalyticsLogger.tagEvent(new Tutorial75DashboardEvent("exit_game"));
        }else{
            mAnalyticsLogger.tagEvent(new Tutorial90DashboardEvent("exit_game"));
        }
    }

    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {
            @Override
            public void onGoToInteractiveTutorialChooseType(String bingoType) {
                //to avoid crash when callback is null
            }

            @Override
            public void onSkipTutorial() {

            }
        };
    }

}
