/*
 * Records under the "referal" key where a send-extra-live action started, with the three public
 * constants as known values. The attributes are filled once at construction and returned as they
 * are.
 */
package com.drabenex.gamescommon.analytics.attribute;

import com.drabenex.useranalytics.UserInfoAttributes;

public class SocialSendExtraLiveAttributes {

    private static final String ATTR_REFERAL = "referal";
    public static final String REFERAL_REQUEST = "request";
    public static final String REFERAL_MENU_INBOX = "menu_inbox";
    public static final String REFERAL_ALL_REQUEST = "all_requests";

    private UserInfoAttributes mAttributes = new UserInfoAttributes();

    public SocialSendExtraLiveAttributes(String referal) {
        mAttributes.add(ATTR_REFERAL, referal);
    }

    public UserInfoAttributes getAttributes() {
        return mAttributes;
    }
}
