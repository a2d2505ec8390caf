/*
 * Defines shared user-info keys for the user analytics library. Each key is a single static
 * instance whose label is passed to the UserInfoKey constructor. Labels follow a "Group - Action"
 * pattern, grouping conversion, banner, navigation and social actions.
 */
package com.drabenex.gamescommon.analytics;

import com.drabenex.useranalytics.UserInfoKey;

public class CommonUserInfoKeys extends UserInfoKey {

    /**
     * The four conversion keys, in label order, cover the landing view, the button click,
     * registration and country confirmation.
     */
    public static final CommonUserInfoKeys CONVERSION_SHOW_LANDING = new CommonUserInfoKeys("Conversion - Show Landing");
    public static final CommonUserInfoKeys CONVERSION_CLICK_BUTTON = new CommonUserInfoKeys("Conversion - Click button");
    public static final CommonUserInfoKeys CONVERSION_REGISTER_OK = new CommonUserInfoKeys("Conversion - Register OK");
    public static final CommonUserInfoKeys CONVERSION_COUNTRY_CONFIRM = new CommonUserInfoKeys("Conversion - Country Confirm");

    public static final CommonUserInfoKeys BANNER_LOCO_CLOSE = new CommonUserInfoKeys("Banner Loco - Close");
    public static final CommonUserInfoKeys BANNER_LOCO_TAP = new CommonUserInfoKeys("Banner Loco - Tap");

    public static final CommonUserInfoKeys NAVIGATION_VIEW_PROFILE_SETTINGS = new CommonUserInfoKeys("Navigation - View Profile Settings");
    public static final CommonUserInfoKeys NAVIGATION_VIEW_PROFILE_ACCOUNT = new CommonUserInfoKeys("Navigation - View Profile Account");

    public static final CommonUserInfoKeys SOCIAL_FOLLOW_PLAYER = new CommonUserInfoKeys("Social - Follow player");
    public static final CommonUserInfoKeys SOCIAL_SEND_EXTRA_LIVE = new CommonUserInfoKeys("Social - Send extra live");

    /**
     * Public, so callers can create keys beyond these constants; the label is passed unchanged to
     * UserInfoKey.
     */
    public CommonUserInfoKeys(String key) {
        super(key);
    }
}
