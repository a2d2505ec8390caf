/*
 * Runs the tutorial's pre-game waiting screen. It reads the bingo type and first-execution flag
 * from the fragment arguments, fills the room summary from mock dashboard data, and starts fade
 * animations on the card images along with a seconds countdown. onCreateView must bind the views,
 * fill them in loadInformation, build the animations in loadAnimation, and only then start them.
 * The screen is left in one of two ways: the countdown finishes and asks the host to open
 * gameplay, or the skip button cancels the timer and asks the host to skip the tutorial. Both
 * paths tag an analytics event chosen by whether the type is "BINGO75".
 */
package com.drabenex.bingocrack.ui.interactivetutorial;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.bingocrack.analytics.interactivetutorial.Tutorial75WaitingEvent;
import com.drabenex.bingocrack.analytics.interactivetutorial.Tutorial90WaitingEvent;
import com.drabenex.bingocrack.datasource.dto.DashboardDTO;
import com.drabenex.bingocrack.datasource.dto.DashboardDTOMock;
import com.drabenex.bingocrack.datasource.dto.LoungeDTO;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.bingocrack.ui.animations.FadeInFadeOutAnimation;
import com.drabenex.bingocrack.ui.dashboard.DashBoardFragment;
import com.drabenex.bingocrack.ui.dashboard.DashBoardHelper;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.widget.CustomFontTextView;
import com.drabenex.tools.widgetv2.CustomFontButton;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class InteractiveTutorialWaitingFragment extends NavigationFragment<InteractiveTutorialWaitingFragment.Callbacks> implements IExitEventTagger {

    @Bean
    AnalyticsLogger mAnalyticsLogger;

    private ImageView mBingosCard;
    private ImageView mLinesCard;
    private CustomFontButton mSkipButton;
    private FadeInFadeOutAnimation mBingosCardAnimation;
    private FadeInFadeOutAnimation mLinesCardAnimation;
    private TextView mWaitingSecondsTextView;
    /**
     * Created in startWaitingSecondsAnimation. The skip listener and onDestroyView cancel it so
     * that onFinish cannot navigate after the user has left the screen.
     */
    private CountDownTimer mCountDownTimer;

    @Bean
    protected DynamicContentManager mDynamicContentManager;

    @Bean
    protected SoundManager mSoundManager;

    /**
     * Stores the two argument keys that every handler reads back with getArguments(). The handlers
     * call equals on the stored bingo type, so bingoType must be non-null.
     */
    public static Fragment getNewFragment(String bingoType, boolean gameFirstExecution) {
        Fragment fragment = new InteractiveTutorialWaitingFragment_();
        Bundle params = new Bundle();
        params.putString("bingo type", bingoType);
        params.putBoolean("game first execution", gameFirstExecution);
        fragment.setArguments(params);
        return fragment;
    }

    private View.OnClickListener mSkipButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSoundManager.play(R.raw.sfx_boton_back);
            // Cancelling first stops onFinish from also sending the host to gameplay after it has
            // been told to skip.
            mCountDownTimer.cancel();

            // Any type other than exactly "BINGO75" is tagged as a 90-ball event.
            if (getArguments().getString("bingo type").equals("BINGO75"))
                mAnalyticsLogger.tagEvent(new Tutorial75WaitingEvent("tap_on_skip_tutorial"));
            else
                mAnalyticsLogger.tagEvent(new Tutorial90WaitingEvent("tap_on_skip_tutorial"));

            mCallbacks.onSkipTutorial();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.interactive_tutorial_waiting_fragment, container, false);

        // The background comes from the first lounge of the mock dashboard, so that mock must
        // contain at least one lounge.
        LoungeDTO loungeDTO = DashBoardFragment.getDashboardDTOMock(getActivity().getApplicationContext()).getLounges().get(0);
        ((ImageView) view.findViewById(com.drabenex.bingocrack.lite.R.id.background_image)).setImageBitmap(loungeDTO.getLoungeConfig().getBackgroundBitmap(mDynamicContentManager));
        mSkipButton = (CustomFontButton) view.findViewById(R.id.skip_button);

        // On the first run there is no way out but waiting for the countdown.
        if (getArguments().getBoolean("game first execution"))
            mSkipButton.setVisibility(View.GONE);

        mWaitingSecondsTextView = (TextView) view.findViewById(R.id.seconds_textview);
        // The bingos and lines rows each contain a view with the same image_info_animation id, so
        // the lookup is scoped to the row.
        mBingosCard = (ImageView) view.findViewById(R.id.bingos_info).findViewById(R.id.image_info_animation);
        mLinesCard = (ImageView) view.findViewById(R.id.lines_info).findViewById(R.id.image_info_animation);
        view.findViewById(R.id.lobby_button).setVisibility(View.GONE);

        // loadInformation sets the cards' starting images and loadAnimation builds the animations
        // that startAnimation needs. Calling startAnimation before loadAnimation would hit a null
        // animation.
        loadInformation(view);
        loadAnimation(view);

        startAnimation();

        return view;
    }

    private void loadInformation(View view) {
        mSkipButton.setOnClickListener(mSkipButtonListener);

        // A fresh mock DTO supplies only the theme name and image, taken from its first lounge.
        DashboardDTO mockDTO = new DashboardDTOMock(getApplicationContext());

        CustomFontTextView themeNameTextView = (CustomFontTextView) view.findViewById(R.id.theme_name_textview);
        ImageView themeNameImageView = (ImageView) view.findViewById(R.id.theme_name_image);

        DashBoardHelper.setLoungeTextViewProperties(getApplicationContext(), themeNameImageView, themeNameTextView, mockDTO.getLounges().get(0).getLoungeConfig(), mDynamicContentManager);

        ((CustomFontTextView) view.findViewById(R.id.bingos_info).findViewById(R.id.item_info_number)).setText("1");
        ((CustomFontTextView) view.findViewById(R.id.bingos_info).findViewById(R.id.item_info_text)).setText(R.string.bingo);

        ((CustomFontTextView) view.findViewById(R.id.players_info).findViewById(R.id.item_info_text)).setText(R.string.player);
        ((CustomFontTextView) view.findViewById(R.id.players_info).findViewById(R.id.item_info_number)).setText("1");

        ((CustomFontTextView) view.findViewById(R.id.cards_info).findViewById(R.id.item_info_text)).setText(R.string.card);
        ((CustomFontTextView) view.findViewById(R.id.cards_info).findViewById(R.id.item_info_number)).setText("1");

        // 75-ball mode hides the lines row and its separator. mLinesCard then gets no image, and
        // no lines animation is built.
        if (getArguments().getString("bingo type").equals("BINGO75")) {
            view.findViewById(R.id.lines_info).setVisibility(View.GONE);
            view.findViewById(R.id.line_bingo_separator).setVisibility(View.GONE);

            ((ImageView) view.findViewById(R.id.bingos_info).findViewById(R.id.item_info_image)).setImageResource(R.drawable.time_animacion_5x5);

            // The card starts on the same drawable that ends the five-frame 75-ball sequence in
            // loadAnimation.
            mBingosCard.setImageResource(R.drawable.time_animacion_5x5_5);

            ((ImageView) view.findViewById(R.id.cards_info).findViewById(R.id.item_info_image)).setImageResource(R.drawable.time_icon_5x5);
        } else {
            ((CustomFontTextView) view.findViewById(R.id.lines_info).findViewById(R.id.item_info_text)).setText(R.string.line);
            ((CustomFontTextView) view.findViewById(R.id.lines_info).findViewById(R.id.item_info_number)).setText("1");

            ((ImageView) view.findViewById(R.id.bingos_info).findViewById(R.id.item_info_image)).setImageResource(R.drawable.time_animacion_3x9);

            mBingosCard.setImageResource(R.drawable.time_animacion_3x9_bingo);

            ((ImageView) view.findViewById(R.id.lines_info).findViewById(R.id.item_info_image)).setImageResource(R.drawable.time_animacion_3x9);
            // The starting image matches the last of the three line frames.
            mLinesCard.setImageResource(R.drawable.time_animacion_3x9_linea_3);

            ((ImageView) view.findViewById(R.id.cards_info).findViewById(R.id.item_info_image)).setImageResource(R.drawable.time_icon_3x9);
        }
    }

    private void loadAnimation(View view) {
        List<Integer> mBingosCardAnimationResourcesList = new ArrayList<>();
        List<Integer> mLinesCardAnimationResourcesList = new ArrayList<>();

        // 75-ball mode gets five bingo frames and no lines animation. Any other type gets one
        // bingo frame and three line frames, and mLinesCardAnimation is created only in that
        // branch.
        if (getArguments().getString("bingo type").equals("BINGO75")) {
            mBingosCardAnimationResourcesList.add(R.drawable.time_animacion_5x5_1);
            mBingosCardAnimationResourcesList.add(R.drawable.time_animacion_5x5_2);
            mBingosCardAnimationResourcesList.add(R.drawable.time_animacion_5x5_3);
            mBingosCardAnimationResourcesList.add(R.drawable.time_animacion_5x5_4);
            mBingosCardAnimationResourcesList.add(R.drawable.time_animacion_5x5_5);
        } else {
            mBingosCardAnimationResourcesList.add(R.drawable.time_animacion_3x9_bingo);
            mLinesCardAnimationResourcesList.add(R.drawable.time_animacion_3x9_linea_1);
            mLinesCardAnimationResourcesList.add(R.drawable.time_animacion_3x9_linea_2);
            mLinesCardAnimationResourcesList.add(R.drawable.time_animacion_3x9_linea_3);

            mLinesCardAnimation = new FadeInFadeOutAnimation(view, mLinesCard, mLinesCardAnimationResourcesList);
        }

        mBingosCardAnimation = new FadeInFadeOutAnimation(view, mBingosCard, mBingosCardAnimationResourcesList);
    }

    private void startAnimation() {
        startWaitingSecondsAnimation();
        mBingosCardAnimation.start();

        // The lines animation is started only for the exact string "BINGO90". Types other than
        // "BINGO75" still get mLinesCardAnimation built in loadAnimation.
        if (getArguments().getString("bingo type").equals("BINGO90"))
            mLinesCardAnimation.start();
    }

    private void startWaitingSecondsAnimation() {
        // Counts down 4000 ms with a 1000 ms tick interval. count begins at 3, and each tick shows
        // count and then decrements it, so the label reads 3, 2, 1 on successive ticks.
        mCountDownTimer = new CountDownTimer(4000, 1000) {
            int count = 3;

            public void onTick(long millisUntilFinished) {
                mWaitingSecondsTextView.setText(count + "");
                count--;

                // The cast applies before the division, so any remaining time from 3000 to 3999 ms
                // gives 3. For example, a tick with 3998 ms left computes 3998 / 1000 = 3 and
                // plays the three-second sound.
                if (((int) millisUntilFinished / 1000) == 3)
                    mSoundManager.play(R.raw.sfx_3_segundos);
            }

            // Reached only if the timer was not cancelled. It tags the "wait" event and then hands
            // the original bingo type to the host.
            public void onFinish() {
                if (getArguments().getString("bingo type").equals("BINGO75"))
                    mAnalyticsLogger.tagEvent(new Tutorial75WaitingEvent("wait"));
                else
                    mAnalyticsLogger.tagEvent(new Tutorial90WaitingEvent("wait"));

                mCallbacks.onGoToInteractiveTutorialGameplay(getArguments().getString("bingo type"));
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        // Stops a pending onFinish from firing host callbacks once the view is gone. The null
        // check covers a view whose timer was never created.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        super.onDestroyView();
    }

    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {
            @Override
            public void onSkipTutorial() {

            }

            @Override
            public void onGoToInteractiveTutorialGameplay(String bingoType) {

            }
        };
    }

    @Override
    public void tagExitEvent() {
        if (getArguments().getString("bingo type").equals("BINGO75"))
            mAnalyticsLogger.tagEvent(new Tutorial75WaitingEvent("exit_game"));
        else
            mAnalyticsLogger.tagEvent(new Tutorial90WaitingEvent("exit_game"));
    }

    /**
     * Implemented by the host to leave the tutorial or move on to its gameplay step.
     */
    public interface Callbacks {
        void onSkipTutorial();

        void onGoToInteractiveTutorialGameplay(String bingoType);
    }
}
