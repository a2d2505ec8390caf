/*
 * Daily bonus state that can be flattened into an Android Bundle and rebuilt from one: elapsed
 * time, current day, rewards table and jackpot. toBundle nests the rewards and jackpot bundles
 * under their own keys, and the Bundle constructor reads the same keys back. updateJackpotDTO
 * replaces only the jackpot entry of a bundle that is already flattened.
 */
package com.drabenex.dailybonus.dto;

import android.os.Bundle;

public class DailyBonusDTO {
    private static final String DAY_KEY = "day";
    private static final String REWARDS_KEY = "rewards";
    private static final String JACKPOT_KEY = "jackpot";
    private static final String TIME_SINCE_KEY = "time_since";
    private long time_since;
    private int day;
    private RewardsPerDayDTO rewards_per_day;
    private JackpotDTO jackpot;

    public Bundle toBundle(){
        Bundle bundle = new Bundle();
        bundle.putLong(TIME_SINCE_KEY, time_since);
        bundle.putInt(DAY_KEY, day);
        // Both nested objects must be non-null here, and the no-argument constructor leaves them
        // null.
        bundle.putBundle(REWARDS_KEY, rewards_per_day.toBundle());
        bundle.putBundle(JACKPOT_KEY, jackpot.toBundle());
        return bundle;
    }

    public static void updateJackpotDTO(Bundle dailyBonusBundle, JackpotDTO jackpotDTO) {
        dailyBonusBundle.putBundle(JACKPOT_KEY, jackpotDTO.toBundle());
    }

    public DailyBonusDTO(){}

    public DailyBonusDTO(Bundle bundle){
        time_since = bundle.getLong(TIME_SINCE_KEY);
        day = bundle.getInt(DAY_KEY);
        // The bundle must hold both nested bundles, since each child constructor reads keys from
        // the bundle it is given.
        rewards_per_day = new RewardsPerDayDTO(bundle.getBundle(REWARDS_KEY));
        jackpot = new JackpotDTO(bundle.getBundle(JACKPOT_KEY));
    }

    public long getTime_since() {
        return time_since;
    }

    public int getDay() {
        return day;
    }

    public RewardsPerDayDTO getRewards_per_day() {
        return rewards_per_day;
    }

    public JackpotDTO getJackpot() {
        return jackpot;
    }
}
