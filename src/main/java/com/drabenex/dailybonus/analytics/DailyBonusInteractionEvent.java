/*
 * Analytics event with the fixed identifier daily_bonus_interaction that records the user's
 * action, such as ACTION_SHARE or ACTION_CLOSED, under the action_inGame parameter.
 */
package com.drabenex.dailybonus.analytics;

import com.drabenex.gamescommon.analyticsevent.CommonBaseEvent;

public class DailyBonusInteractionEvent extends CommonBaseEvent {

    public static final String ACTION_SHARE = "clickShare";
    public static final String ACTION_CLOSED = "closed";

    private static final String DAILY_BONUS_INTERACTION = "daily_bonus_interaction";
    private static final String ACTION_INGAME = "action_inGame";

    public DailyBonusInteractionEvent(String actionName){
        setParameter(ACTION_INGAME, actionName);
    }

    @Override
    public String getEventId() {
        return DAILY_BONUS_INTERACTION;
    }

}
