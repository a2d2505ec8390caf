/*
 * Holds a single attribute recording where a follow action came from; it is set once in the
 * constructor.
 */
package com.drabenex.gamescommon.analytics.attribute;

import com.drabenex.useranalytics.UserInfoAttributes;

public class SocialFollowPlayerAttributes {

    /**
     * The key actually written is "referal"; REFERAL_THIRD_PROFILE is one value callers can pass.
     */
    private static final String ATTR_THIRD_PROFILE = "referal";

    public static final String REFERAL_THIRD_PROFILE = "third_profile";

    private UserInfoAttributes mAttributes = new UserInfoAttributes();

    public SocialFollowPlayerAttributes(String referal) {
        mAttributes.add(ATTR_THIRD_PROFILE, referal);
    }

    public UserInfoAttributes getAttributes() {
        return mAttributes;
    }
}
