/*
 * Shared constants: Facebook Graph picture URL pieces, tracker keys, an intent extra key and the
 * achievement unlock sound resource.
 */
package com.drabenex.gamescommon;

import com.drabenex.R;

public interface IConstants {

    public final static String FACEBOOK_PICTURE_NORMAL="/picture?type=normal";
    public final static String FACEBOOK_PICTURE_LARGE="/picture?type=large";
    public final static String FACEBOOK_PICTURE_SQUARE="/picture?type=square";

    /**
     * Both custom formats take width then height, so
     * String.format(FACEBOOK_PICTURE_CUSTOM_DECIMAL, 100, 50) yields /picture?width=100&height=50;
     * the %s form takes strings instead.
     */
    public final static String FACEBOOK_PICTURE_CUSTOM="/picture?width=%s&height=%s";
    public final static String FACEBOOK_PICTURE_CUSTOM_DECIMAL="/picture?width=%d&height=%d";
    /**
     * The picture suffixes start with a slash, so base + id + suffix forms a full picture URL.
     */
    public final static String GRAPH_FACEBOOK = "https://graph.facebook.com/" ;

    public final static String CONVERSION_KEY_MOBILEAPPTRACKER="YOUR_CONVERSION_KEY";
    public final static String ADVERTISER_ID_MOBILEAPPTRACKER="YOUR_ADVERTISER_ID";
    public final static String EXTRA_FROM_KEY = "com.drabenex.gamescommon.from";

    public final static int    ACHIEVEMENT_UNLOCK = R.raw.sfx_achievement_unlocked;
}
