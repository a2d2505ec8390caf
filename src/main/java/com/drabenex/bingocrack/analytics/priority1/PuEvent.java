/*
 * Base for power-up events. Each instance builds its own table from power-up codes to analytics
 * values, and setPuType translates a code through that table before passing it under "pu_type".
 * Subclasses only supply getEventId. For example, setPuType("DME") passes "double_extra_daub".
 */
package com.drabenex.bingocrack.analytics.priority1;

import com.drabenex.bingocrack.analytics.BingoAnalyticsEvent;

import java.util.HashMap;
import java.util.Map;

public abstract class PuEvent extends BingoAnalyticsEvent {

    private static final String PU_TYPE_ATTR = "pu_type";

    private static final String PU_TYPE_EXTRA_COINS = "extra_coins";
    private static final String PU_TYPE_EXTRA_XP = "extra_xp";
    private static final String PU_TYPE_EXTRA_DAUB = "extra_daub";
    private static final String PU_TYPE_DOUBLE_EXTRA_DAUB = "double_extra_daub";
    private static final String PU_TYPE_INSTANT_BINGO = "instant_bingo";

    // Power-up codes mapped to their analytics values
    private Map<String, String> powerUps;

    public PuEvent() {
        powerUps = new HashMap<>();
        powerUps.put("COE", PU_TYPE_EXTRA_COINS);
        powerUps.put("XPE", PU_TYPE_EXTRA_XP);
        powerUps.put("ME", PU_TYPE_EXTRA_DAUB);
        powerUps.put("DME", PU_TYPE_DOUBLE_EXTRA_DAUB);
        powerUps.put("BI", PU_TYPE_INSTANT_BINGO);
    }

    /**
     * The lookup is exact and case-sensitive. An unmapped code such as "dme", or a null code,
     * makes HashMap.get return null, and that null is what reaches setParameter.
     */
    public void setPuType(String puType){
        setParameter(PU_TYPE_ATTR, powerUps.get(puType));
    }

}
