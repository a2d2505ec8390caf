/*
 * Supplies the images for the daily bonus help paytable. getImageResourceByCode finds a symbol
 * image by matching its code in two parallel arrays, and getResultImageResource picks a reward
 * image for each paytable row. newFragment hands the jackpot bundle on as the fragment's
 * arguments.
 */
package com.drabenex.bingocrack.ui.dailybonus;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.drabenex.R;
import com.drabenex.dailybonus.ui.BaseDailyBonusHelpFragment;

public class DailyBonusHelpFragment extends BaseDailyBonusHelpFragment {

    private static final int[] PAYTABLE_RESULT_IMAGES = new int[] {R.drawable.paytable_buho, R.drawable.paytable_rayo, R.drawable.paytable_bola, R.drawable.paytable_coin};
    private static final String[] PAYTABLE_RESULT_CODES = new String[] {"OWL", "RAY", "BALL", "COIN"};
    private static final int[] PAYTABLE_REWARD_IMAGES = new int[] {R.drawable.paytable_coins_1, R.drawable.paytable_coins_6, R.drawable.paytable_coins_2,
            R.drawable.paytable_coins_3, R.drawable.paytable_coins_4, R.drawable.paytable_coins_5};

    public static Fragment newFragment(Bundle jackpotBundle) {
        Fragment fragment = new DailyBonusHelpFragment();
        fragment.setArguments(jackpotBundle);
        return fragment;
    }

    @Override
    protected int getImageResourceByCode(String code) {
        int res=0;
        // This is a linear search over the codes; a code that is not listed returns 0.
        for (int i = 0; i < PAYTABLE_RESULT_CODES.length; i++) {
            if (code.equals(PAYTABLE_RESULT_CODES[i])) {
                res = PAYTABLE_RESULT_IMAGES[i];
                break;
            }
        }
        return res;
    }

    @Override
    protected int getResultImageResource(int position, int rewardIndex) {
        int res;
        // The row at rewardIndex gets the last image. Any other row p uses index p-1, capped at
        // the second-to-last image. With six images, position 3 gives index 2, and position 6 or
        // higher gives index 4. A position other than rewardIndex must be at least 1, because
        // index position-1 is read.
        if (position == rewardIndex) {
            res = PAYTABLE_REWARD_IMAGES[PAYTABLE_REWARD_IMAGES.length-1];
        } else {
            if ((position-1) >= (PAYTABLE_REWARD_IMAGES.length-1)) {
                res = PAYTABLE_REWARD_IMAGES[PAYTABLE_REWARD_IMAGES.length - 2];
            } else {
                res = PAYTABLE_REWARD_IMAGES[position - 1];
            }
        }
        return res;
    }

}
