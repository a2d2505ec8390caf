/*
 * On its first creation the fragment builds its DailyBonusDTO from the arguments and tags a show
 * event. The view then gets one cell per day and three wheels; only the last wheel gets a scroll
 * listener. A single click listener routes taps to collect, spin or help, and collect and spin
 * each run a background request whose callbacks go through the host the task hands back. While a
 * spin is running, mSpinning blocks new spins. The spin's rewards wait in mPendingReward and are
 * paid only when the last wheel stops. A used free shot is written back into the arguments, so a
 * recreated fragment reads the new count.
 */
package com.drabenex.dailybonus.ui;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.dailybonus.analytics.DailyBonusDayEvent;
import com.drabenex.dailybonus.analytics.DailyBonusInteractionEvent;
import com.drabenex.dailybonus.datasource.DailyBonusDataSource;
import com.drabenex.dailybonus.dto.DailyBonusDTO;
import com.drabenex.dailybonus.dto.JackpotDTO;
import com.drabenex.dailybonus.dto.JackpotSpinDTO;
import com.drabenex.dailybonus.ui.wheel.OnWheelScrollListener;
import com.drabenex.dailybonus.ui.wheel.WheelView;
import com.drabenex.dailybonus.ui.wheel.WheelViewAdapter;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.BaseFragmentActivity;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

/**
 * Daily bonus screen: the row of days with today's reward to collect, and a three-wheel jackpot
 * that spins for free while free shots are left and for the jackpot price otherwise. The
 * arguments are a DailyBonusDTO bundle; the subclass supplies images, texts and the balances.
 */
@EFragment
public abstract class BaseDailyBonusFragment<C> extends NavigationFragment<C> implements BaseFragmentActivity.BackPressedCallbacks {

    /**
     * The order matters: the index here is the wheel's position in the spin math, and the last
     * entry is the wheel whose stop ends a spin.
     */
    private static final int[] WHEEL_IDS = new int[] {R.id.wheel_1, R.id.wheel_2, R.id.wheel_3};
    /**
     * Each wheel turns this many full rounds more than the one before it before stopping.
     */
    private static final int SPIN_ROUNDS = 2;
    /**
     * Wheel i (counting from 0) runs for SPIN_TIME * (i + 1) ms, so the three wheels take 1500,
     * 3000 and 4500 ms and the last one stops last.
     */
    private static final int SPIN_TIME = 1500;

    @Bean
    protected DailyBonusDataSource mDailyBonusDataSource;
    @Bean
    protected AnalyticsLogger mAnalyticsLogger;

    /**
     * Rebuilt from the arguments in onCreate; the free shot count is updated both here and in the
     * arguments bundle.
     */
    protected DailyBonusDTO mDailyBonusDTO;

    private WheelView[] mWheels;
    /**
     * The tilde of today's cell, set by populateDays and made visible once a collect succeeds.
     */
    private ImageView mTodayTilde;
    /**
     * The rewards of the spin in progress, held until the last wheel stops; null when there is
     * nothing to pay.
     */
    private Integer[] mPendingReward;
    /**
     * True from the start of a spin until the request fails or the last wheel stops; spin taps are
     * ignored meanwhile.
     */
    private boolean mSpinning = false;

    protected abstract int getJackpotImageResource();

    protected abstract int getTildeImageResource();

    /**
     * Returning 0 means the day has no image of its own, and populateDays shows the jackpot image
     * instead.
     */
    protected abstract int getRewardImageResource(Integer[] rewards, int selectedDay);

    protected abstract String getRewardString(Integer[] rewards);

    protected abstract int[] getJackpotImageResources();

    /**
     * Must be in the same order as getJackpotImageResources, because onJackpotSpun turns a result
     * code's index here into the wheel position that shows that image.
     */
    protected abstract String[] getJackpotItemCodes();

    protected abstract void helpButtonClicked();

    /**
     * Called before a paid spin; false stops it.
     */
    protected abstract boolean validateSpin(JackpotDTO newJackpotDTO);

    /**
     * Called only for a paid spin, after validateSpin has passed and before the request starts;
     * onJackpotRequestFailed gets the same DTO if that request fails.
     */
    protected abstract void updateResourcesForJackpotCost(JackpotDTO jackpotDTO);

    protected abstract void onJackpotRequestFailed(JackpotDTO jackpotDTO);

    /**
     * Receives the day's rewards after a collect, or a spin's rewards once the last wheel has
     * stopped, which may be an empty array.
     */
    protected abstract void updateResourcesForReward(Integer[] rewards);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDailyBonusDTO = new DailyBonusDTO(getArguments());
        // savedInstanceState is null only on the first creation, so a restore after recreation
        // does not tag a second show event.
        if (savedInstanceState == null) {
            tagDayEvent(DailyBonusDayEvent.DAILY_BONUS_SHOW);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.daily_bonus_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        populateDays(view);

        // Each wheel gets its own adapter, but all of them show the same images from
        // getJackpotImageResources.
        mWheels = new WheelView[WHEEL_IDS.length];
        for (int i = 0; i < WHEEL_IDS.length; i++) {
            mWheels[i] = (WheelView) view.findViewById(WHEEL_IDS[i]);
            mWheels[i].setViewAdapter(new JackpotWheelAdapter());
        }
        // Only the last wheel is listened to: it gets the most rounds and the longest time, so its
        // stop marks the end of the whole spin.
        mWheels[WHEEL_IDS.length - 1].addScrollingListener(mLastWheelListener);
        populateSpinPrice(view);

        // All three buttons share mClickListener, which tells them apart by view id.
        view.findViewById(R.id.collect_button).setOnClickListener(mClickListener);
        view.findViewById(R.id.spin_button).setOnClickListener(mClickListener);
        view.findViewById(R.id.help_button).setOnClickListener(mClickListener);
    }

    /**
     * One cell per rewarded day; days before today get the tilde and today's cell is selected.
     * A day past the last rewarded day counts as the last one.
     */
    private void populateDays(View view) {
        LinearLayout daysContainer = (LinearLayout) view.findViewById(R.id.days_container);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        List<Integer[]> rewards = mDailyBonusDTO.getRewards_per_day().getRewards();
        // The 1-based day to highlight, capped at the last rewarded day; for example day 9 with 7
        // rewards gives today = 7.
        int today = getTodayIndex() + 1;

        for (int day = 1; day <= rewards.size(); day++) {
            View dayView = inflater.inflate(R.layout.daily_bonus_day_item, daysContainer, false);
            // rewards.get(day - 1) turns the 1-based day into a list index.
            int image = getRewardImageResource(rewards.get(day - 1), day);
            ((ImageView) dayView.findViewById(R.id.day_image)).setImageResource(image != 0 ? image : getJackpotImageResource());
            ((TextView) dayView.findViewById(R.id.day_number)).setText(getString(R.string.daily_bonus_day, day));
            ((TextView) dayView.findViewById(R.id.day_reward)).setText(getRewardString(rewards.get(day - 1)));

            ImageView tilde = (ImageView) dayView.findViewById(R.id.day_tilde);
            tilde.setImageResource(getTildeImageResource());
            // Earlier days show the tilde; today's tilde stays invisible until collectDailyBonus
            // succeeds.
            tilde.setVisibility(day < today ? View.VISIBLE : View.INVISIBLE);
            if (day == today) {
                dayView.setSelected(true);
                mTodayTilde = tilde;
            }
            daysContainer.addView(dayView);
        }
    }

    /**
     * Shows either the price or the free spin text, never both; onJackpotSpun calls this again
     * after using a free shot, so going from 1 free shot to 0 switches to the price.
     */
    private void populateSpinPrice(View view) {
        int freeShots = mDailyBonusDTO.getJackpot().getFree_shots_left();
        view.findViewById(R.id.spin_pay).setVisibility(freeShots > 0 ? View.GONE : View.VISIBLE);
        TextView freeText = (TextView) view.findViewById(R.id.spin_free_text);
        freeText.setVisibility(freeShots > 0 ? View.VISIBLE : View.GONE);
        freeText.setText(getString(R.string.daily_bonus_free_spins, freeShots));
    }

    /**
     * A 0-based index capped at the last reward: day 3 gives 2, and day 10 with 7 rewards gives 6.
     */
    private int getTodayIndex() {
        return Math.min(mDailyBonusDTO.getDay(), mDailyBonusDTO.getRewards_per_day().getRewards().size()) - 1;
    }

    /**
     * The position of the first reward that is not 0, or 0 when all are.
     */
    protected int getRewardIndex(Integer[] rewards) {
        // Only positive values count: for {0, 0, 50} the result is 2, and for {0, 0} it is 0.
        for (int i = 0; i < rewards.length; i++) {
            if (rewards[i] > 0) {
                return i;
            }
        }
        return 0;
    }

    protected void tagDayEvent(String eventId) {
        // Each day event carries the current bonus day from the DTO.
        mAnalyticsLogger.tagEvent(new DailyBonusDayEvent(eventId, mDailyBonusDTO.getDay()));
    }

    @Override
    public boolean onBackPressedCallback() {
        // Tags a close event on each back press; returning false does not consume the back press
        // itself.
        mAnalyticsLogger.tagEvent(new DailyBonusInteractionEvent(DailyBonusInteractionEvent.ACTION_CLOSED));
        return false;
    }

    private void collectDailyBonus() {
        final View collectButton = getView().findViewById(R.id.collect_button);
        // The button is disabled so a second tap cannot start another collect; it is turned back
        // on only when the request fails or does not start, and stays off after a success.
        collectButton.setEnabled(false);
        boolean started = new AuthDialogErrorManagedAsyncTask<BaseDailyBonusFragment<C>, Void>() {
            @Override
            public Void doInBackground() {
                // Tells the server which day is being collected; the reward itself is applied
                // locally in onPostExecute.
                mDailyBonusDataSource.collectDailyBonus(mDailyBonusDTO.getDay());
                return null;
            }

            @Override
            protected void onPostExecute(BaseDailyBonusFragment<C> currentHost, Void result) {
                super.onPostExecute(currentHost, result);
                // Pays the rewards of today's capped index, the same entry that populateDays
                // marked as today.
                currentHost.updateResourcesForReward(currentHost.mDailyBonusDTO.getRewards_per_day().getRewards().get(currentHost.getTodayIndex()));
                currentHost.tagDayEvent(DailyBonusDayEvent.DAILY_BONUS_CLAIM);
                // The tilde now marks today as collected, like the earlier days.
                currentHost.mTodayTilde.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onException(BaseDailyBonusFragment<C> currentHost, Exception exception) {
                super.onException(currentHost, exception);
                // The button is turned back on so the user can try again.
                currentHost.getView().findViewById(R.id.collect_button).setEnabled(true);
            }
        }.execute(this);

        // If execute reports the task did not start, no callback will run, so the button is
        // re-enabled here.
        if (!started) {
            collectButton.setEnabled(true);
        }
    }

    private void spinJackpot() {
        final JackpotDTO jackpotDTO = mDailyBonusDTO.getJackpot();
        // Whether a spin is free is decided once, at the tap; the final copy is sent to the server
        // and to both callbacks, so a later change of the count does not affect this spin.
        final boolean isFreeShot = jackpotDTO.getFree_shots_left() > 0;
        if (!isFreeShot) {
            // A paid spin is validated and charged locally, and a buy event is tagged, all before
            // the request, so a failed request has to go through onJackpotRequestFailed.
            if (!validateSpin(jackpotDTO)) {
                return;
            }
            updateResourcesForJackpotCost(jackpotDTO);
            tagDayEvent(DailyBonusDayEvent.DAILY_BONUS_BUY);
        }
        // Set before the request so that taps made while it is running are ignored.
        mSpinning = true;

        boolean started = new AuthDialogErrorManagedAsyncTask<BaseDailyBonusFragment<C>, JackpotSpinDTO>() {
            @Override
            public JackpotSpinDTO doInBackground() {
                return mDailyBonusDataSource.spinJackpot(isFreeShot);
            }

            @Override
            protected void onPostExecute(BaseDailyBonusFragment<C> currentHost, JackpotSpinDTO result) {
                super.onPostExecute(currentHost, result);
                currentHost.onJackpotSpun(result, isFreeShot);
            }

            @Override
            protected void onException(BaseDailyBonusFragment<C> currentHost, Exception exception) {
                super.onException(currentHost, exception);
                currentHost.onSpinFailed(jackpotDTO, isFreeShot);
            }
        }.execute(this);

        // If the task never started, no callback will run, so the failure is handled here to clear
        // mSpinning.
        if (!started) {
            onSpinFailed(jackpotDTO, isFreeShot);
        }
    }

    /**
     * Clears the spin flag so the user can spin again; only a paid spin was charged, so only a
     * paid spin is reported to the subclass.
     */
    private void onSpinFailed(JackpotDTO jackpotDTO, boolean isFreeShot) {
        mSpinning = false;
        if (!isFreeShot) {
            onJackpotRequestFailed(jackpotDTO);
        }
    }

    /**
     * Uses up a free shot, then turns each wheel to its result; the reward is paid when the last
     * wheel stops.
     */
    private void onJackpotSpun(JackpotSpinDTO result, boolean isFreeShot) {
        // Uses up a free shot in the DTO and in the arguments bundle, so a recreated fragment does
        // not offer it again.
        JackpotDTO jackpotDTO = mDailyBonusDTO.getJackpot();
        if (isFreeShot) {
            jackpotDTO.setFree_shots_left(jackpotDTO.getFree_shots_left() - 1);
            DailyBonusDTO.updateJackpotDTO(getArguments(), jackpotDTO);
            populateSpinPrice(getView());
        }

        // A null reward list becomes an empty array; the rewards are boxed into Integer[] because
        // updateResourcesForReward takes that type.
        int[] rewards = result.getRewards() != null ? result.getRewards() : new int[0];
        mPendingReward = new Integer[rewards.length];
        for (int i = 0; i < rewards.length; i++) {
            mPendingReward[i] = rewards[i];
        }

        String[] codes = getJackpotItemCodes();
        String[] results = result.getResult() != null ? result.getResult() : new String[0];
        for (int i = 0; i < mWheels.length; i++) {
            // The wheel position of the result's code; a missing result or an unknown code
            // (indexOf returns -1) lands on position 0.
            int target = i < results.length ? Math.max(0, Arrays.asList(codes).indexOf(results[i])) : 0;
            // Full rounds plus the forward distance to the target. For example, with 5 codes,
            // wheel i = 1 at item 3 and target 1: (2 + 1) * 5 + (1 - 3 + 5) % 5 = 18 steps, ending
            // at (3 + 18) % 5 = 1.
            int steps = (SPIN_ROUNDS + i) * codes.length + (target - mWheels[i].getCurrentItem() + codes.length) % codes.length;
            mWheels[i].scroll(steps, SPIN_TIME * (i + 1));
        }
    }

    /**
     * The pending reward is paid once and then cleared, so a later stop of the wheel with no spin
     * in progress pays nothing; the spin flag is cleared either way.
     */
    private OnWheelScrollListener mLastWheelListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            if (mPendingReward != null) {
                updateResourcesForReward(mPendingReward);
                mPendingReward = null;
            }
            mSpinning = false;
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.collect_button) {
                collectDailyBonus();
            } else if (id == R.id.spin_button) {
                // There is no such guard for collect, because that button is disabled while its
                // request is running.
                if (!mSpinning) {
                    spinJackpot();
                }
            } else if (id == R.id.help_button) {
                helpButtonClicked();
            }
        }
    };

    /**
     * One image per jackpot item, in the order of getJackpotImageResources.
     */
    private class JackpotWheelAdapter implements WheelViewAdapter {

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // A recycled ImageView is reused; any other view is replaced by a new ImageView.
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
            image.setImageResource(getJackpotImageResources()[index]);
            return image;
        }

        @Override
        public int getItemsCount() {
            // The item count that WheelView wraps positions by, so it has to equal the number of
            // jackpot item codes.
            return getJackpotImageResources().length;
        }

        /**
         * The items never change, so there is nothing to tell observers.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            // With no items there is no view, and WheelView then shows nothing.
            return null;
        }
    }
}
