/*
 * Analytics event whose identifier is chosen per instance, usually from the public constants, and
 * which always carries the daily bonus day as a string parameter under the key day.
 */
package com.drabenex.dailybonus.analytics;

import com.drabenex.gamescommon.analyticsevent.CommonBaseEvent;

public class DailyBonusDayEvent extends CommonBaseEvent {

    public static final String DAILY_BONUS_SHOW = "daily_bonus_show";
    public static final String DAILY_BONUS_PUBLISH = "daily_bonus_publish";
    public static final String DAILY_BONUS_CLAIM = "daily_bonus_claim";
    public static final String DAILY_BONUS_BUY = "daily_bonus_buy";
    public static final String DAILY_BONUS_OUT_OFF_COINS = "daily_bonus_out_off_coins";

    private static final String DAY = "day";

    private String mEventId;

    public DailyBonusDayEvent(String eventId, int dayNumber) {
        this.mEventId = eventId;
        String dayValue;
        // Days from 30 upward fall into one bucket, so day 7 is sent as 7 while day 30 and day 45
        // are both sent as +30.
        if (dayNumber >= 30) {
            dayValue = "+30";
        } else {
            dayValue = String.valueOf(dayNumber);
        }
        setParameter(DAY, dayValue);
    }

    @Override
    public String getEventId() {
        return this.mEventId;
    }

}
