/*
 * Reads the pay table from a JackpotDTO bundle and first finds the row with the largest reward. It
 * then inflates one row per entry, with an image for each item code, a reward image chosen by the
 * subclass from the row's position and the best row, and the reward as text. Both row numbers are
 * passed counting from 1.
 */
package com.drabenex.dailybonus.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.dailybonus.dto.JackpotDTO;
import com.drabenex.dailybonus.dto.PayTableItemDTO;

import java.util.List;

/**
 * The jackpot's pay table: one row per combination of item codes with its reward. The arguments
 * are a JackpotDTO bundle.
 */
public abstract class BaseDailyBonusHelpFragment extends Fragment {

    /**
     * Gives the image for one item code of a row's combination.
     */
    protected abstract int getImageResourceByCode(String code);

    /**
     * position and rewardIndex count rows from 1; rewardIndex is the row with the largest reward.
     */
    protected abstract int getResultImageResource(int position, int rewardIndex);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.daily_bonus_help_fragment, container, false);
        LinearLayout payTableView = (LinearLayout) view.findViewById(R.id.pay_table);
        List<PayTableItemDTO> payTable = new JackpotDTO(getArguments()).getPay_table();

        // Uses a strict comparison, so ties keep the earlier row: rewards 5, 20, 20 give bestRow
        // 1, which is passed on as 2.
        int bestRow = 0;
        for (int i = 0; i < payTable.size(); i++) {
            if (getReward(payTable.get(i)) > getReward(payTable.get(bestRow))) {
                bestRow = i;
            }
        }

        for (int i = 0; i < payTable.size(); i++) {
            PayTableItemDTO item = payTable.get(i);
            View row = inflater.inflate(R.layout.daily_bonus_pay_table_item, payTableView, false);
            LinearLayout resultView = (LinearLayout) row.findViewById(R.id.pay_table_result);
            // Adds one image per code of the combination, in the table's order.
            for (String code : item.getResult()) {
                ImageView image = new ImageView(getActivity());
                image.setImageResource(getImageResourceByCode(code));
                resultView.addView(image);
            }
            ((ImageView) row.findViewById(R.id.pay_table_reward_image)).setImageResource(getResultImageResource(i + 1, bestRow + 1));
            ((TextView) row.findViewById(R.id.pay_table_reward_text)).setText(String.valueOf(getReward(item)));
            payTableView.addView(row);
        }
        return view;
    }

    /**
     * The first reward of the row that is not 0, or 0.
     */
    private int getReward(PayTableItemDTO item) {
        // A null reward list counts as 0; negative values are returned, since only 0 is skipped.
        if (item.getRewards() != null) {
            for (int reward : item.getRewards()) {
                if (reward != 0) {
                    return reward;
                }
            }
        }
        return 0;
    }
}
