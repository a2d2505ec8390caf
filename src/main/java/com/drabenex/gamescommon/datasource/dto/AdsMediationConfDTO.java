package com.drabenex.gamescommon.datasource.dto;

import java.util.List;

/**
 * The ad units, in order, for one kind of ad (banner, interstitial, ...).
 */
public class AdsMediationConfDTO {

    private String type;
    private List<AdUnitDTO> units;
}
