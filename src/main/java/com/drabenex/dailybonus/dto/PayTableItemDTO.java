/*
 * One pay table row holding its result strings, reward values and xp. It is written into an
 * Android Bundle under fixed keys and read back from one. toBundle and the Bundle constructor use
 * the same three keys, so a row survives the nested chain built by JackpotDTO.
 */
package com.drabenex.dailybonus.dto;

import android.os.Bundle;

public class PayTableItemDTO {
    private static final String RESULT_KEY = "result";
    private static final String REWARDS_KEY = "rewards";
    private static final String XP_KEY = "xp";
    private String[] result;
    private int[] rewards;
    private int xp;

    public PayTableItemDTO(Bundle bundle){
        result = bundle.getStringArray(RESULT_KEY);
        rewards = bundle.getIntArray(REWARDS_KEY);
        xp = bundle.getInt(XP_KEY);
    }

    public Bundle toBundle(){
        Bundle bundle = new Bundle();
        bundle.putStringArray(RESULT_KEY, result);
        bundle.putIntArray(REWARDS_KEY, rewards);
        bundle.putInt(XP_KEY, xp);
        return bundle;
    }

    public String[] getResult() {
        return result;
    }

    public int[] getRewards() {
        return rewards;
    }

    public int getXp() {
        return xp;
    }
}
