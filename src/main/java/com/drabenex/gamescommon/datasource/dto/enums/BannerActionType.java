package com.drabenex.gamescommon.datasource.dto.enums;

/**
 * What tapping a banner does.
 */
public enum BannerActionType {
    URL, MARKET, SHOP
}
