package com.drabenex.gamescommon.datasource.dto;

/**
 * One ad network unit in a mediation list.
 */
public class AdUnitDTO {

    private String network;
    private String unit_id;
}
