/*
 * Builds the outgoing payload for one player's call. It carries the call type, the power-ups used,
 * the number of autodaub hits and the daubs for each card. The constructor fills every field at
 * once, and the setters can replace single fields afterwards.
 */
package com.drabenex.bingocrack.datasource.dto;

import java.util.List;

public class CallOutputDTO {

    /**
     * call_type is expected to hold one of these two values. Neither the constructor nor the
     * setter checks this, so any string is accepted.
     */
    public static final String CALL_LINE = "LINE";
    public static final String CALL_BINGO = "BINGO";

    private String call_type;
    private List<PowerUpOutputDTO> power_ups;
    private int autodaub_hits;
    private List<DaubsOutputDTO> list;

    /**
     * Both lists are stored by reference, so later changes to the caller's lists show up in this
     * object.
     */
    public CallOutputDTO(String callType, List<PowerUpOutputDTO> powerUps, int autodaubHits,
                         List<DaubsOutputDTO> daubsList) {
        call_type = callType;
        power_ups = powerUps;
        autodaub_hits = autodaubHits;
        list = daubsList;
    }

    public String getCall_type() {
        return call_type;
    }

    public void setCall_type(String call_type) {
        this.call_type = call_type;
    }

    public List<PowerUpOutputDTO> getPower_ups() {
        return power_ups;
    }

    public void setPower_ups(List<PowerUpOutputDTO> power_ups) {
        this.power_ups = power_ups;
    }

    public List<DaubsOutputDTO> getList() {
        return list;
    }

    public void setList(List<DaubsOutputDTO> list) {
        this.list = list;
    }

    public int getAutodaub_hits() {
        return autodaub_hits;
    }

    public void setAutodaub_hits(int autodaub_hits) {
        this.autodaub_hits = autodaub_hits;
    }
}
