/*
 * Pairs a lounge id with a payout amount read from a JSONObject. getInt throws JSONException if
 * either key is missing or not numeric, so no half-filled instance is built. The values are
 * autoboxed into Integer fields, which only the setters can set to null.
 */
package com.drabenex.bingocrack.datasource.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class PayoutDTO {

    private Integer lounge_id;
    private Integer payout;

    public PayoutDTO(JSONObject payout) throws JSONException {
        lounge_id = payout.getInt("lounge_id");
        // This goes through the setter, so a subclass that overrides setPayout would also see this
        // call during construction.
        setPayout(payout.getInt("payout"));
    }

    public Integer getLoungeId() {
        return lounge_id;
    }

    public void setLoungeId(Integer mLoungeId) {
        this.lounge_id = mLoungeId;
    }

    public Integer getPayout() {
        return payout;
    }

    public void setPayout(Integer payout) {
        this.payout = payout;
    }

}
