/*
 * Shows the tutorial's closing screen: the lounge background, a fading-in bubble message and a
 * start-playing button. onCreateView binds the views, wires the button, loads the fade-in and
 * starts it. The button and tagExitEvent both tag analytics under the 75- or 90-ball end event,
 * depending on the "bingo type" argument. After tagging, the button calls onSkipTutorial on the
 * host.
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
import com.drabenex.bingocrack.analytics.interactivetutorial.Tutorial75TheEndEvent;
import com.drabenex.bingocrack.analytics.interactivetutorial.Tutorial90TheEndEvent;
import com.drabenex.bingocrack.datasource.dto.LoungeDTO;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.bingocrack.ui.dashboard.DashBoardFragment;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.widget.CustomFontTextView;
import com.drabenex.tools.widgetv2.CustomFontButton;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class InteractiveTutorialCompletedFragment extends NavigationFragment<InteractiveTutorialCompletedFragment.Callbacks> implements IExitEventTagger {
    private CustomFontButton mStartPlayingButton;
    private CustomFontTextView mBubbleText;

    private Animation mFadeInBubbleTextAnimation;

    @Bean
    DynamicContentManager mDynamicContentManager;
    @Bean
    SoundManager mSoundManager;
    @Bean
    AnalyticsLogger mAnalyticsLogger;

    /**
     * Stores only "bingo type"; a missing value makes the later equals checks throw, and any value
     * other than "BINGO75" is tagged as 90-ball.
     */
    public static Fragment getNewFragment(String bingoType){
        Fragment fragment = new InteractiveTutorialCompletedFragment_();
        Bundle arguments = new Bundle();
        arguments.putString("bingo type", bingoType);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Returns callbacks whose only method does nothing.
     */
    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {
            @Override
            public void onSkipTutorial() {

            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.interactive_tutorial_completed_fragment, container, false);
        // The background comes from the first lounge of the dashboard data; get(0) throws on an
        // empty list.
        LoungeDTO actualLounge = DashBoardFragment.getDashboardDTOMock(getActivity().getApplicationContext()).getLounges().get(0);
        ((ImageView)view.findViewById(com.drabenex.bingocrack.lite.R.id.background_image)).setImageBitmap(actualLounge.getLoungeConfig().getBackgroundBitmap(mDynamicContentManager));
        mStartPlayingButton = (CustomFontButton) view.findViewById(R.id.start_playing_button);
        mStartPlayingButton.setText(mStartPlayingButton.getText().toString().toUpperCase());
        mBubbleText = (CustomFontTextView) view.findViewById(R.id.bubble_text);
        // The listener is wired and the animation loaded before startAnimations plays it.
        loadInformation(view);
        loadAnimations();
        startAnimations();
        return view;
    }

    private void loadInformation(View view) {
        //Set button action
        mStartPlayingButton.setOnClickListener(mStartPlayingButtonListener);
    }

    private void loadAnimations(){
        mFadeInBubbleTextAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.interactive_tutorial_fade_in_object_animation);
    }

    /**
     * The text is set before the fade-in starts, so the new message is what fades in.
     */
    private void startAnimations(){
        mBubbleText.setText(R.string.tutorial_09);
        mBubbleText.startAnimation(mFadeInBubbleTextAnimation);
    }

    /**
     * After tagging tap_on_cta, finishing calls onSkipTutorial, the only callback this screen
     * declares.
     */
    private View.OnClickListener mStartPlayingButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSoundManager.play(R.raw.sfx_boton_play);
            if (getArguments().getString("bingo type").equals("BINGO75")) {
                mAnalyticsLogger.tagEvent(new Tutorial75TheEndEvent("tap_on_cta"));
            } else {
                mAnalyticsLogger.tagEvent(new Tutorial90TheEndEvent("tap_on_cta"));
            }
            mCallbacks.onSkipTutorial();
        }
    };

    public interface Callbacks{
        void onSkipTutorial();
    }

    /**
     * Tags exit_game with the end event class chosen by the same "BINGO75" test as the button.
     */
    @Override
    public void tagExitEvent() {
        if (getArguments().getString("bingo type").equals("BINGO75")) {
            mAnalyticsLogger.tagEvent(new Tutorial75TheEndEvent("exit_game"));
        } else {
            mAnalyticsLogger.tagEvent(new Tutorial90TheEndEvent("exit_game"));
        }
    }
}
