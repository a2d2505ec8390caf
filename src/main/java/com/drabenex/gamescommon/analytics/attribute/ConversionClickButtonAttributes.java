/*
 * Wraps one integer under the "social_login" key and turns it into a UserInfoAttributes object for
 * analytics.
 */
package com.drabenex.gamescommon.analytics.attribute;

import com.drabenex.useranalytics.UserInfoAttributes;

public class ConversionClickButtonAttributes {

    private static final String ATTR_SOCIAL_LOGIN = "social_login";

    public int mSocialLogin;

    public ConversionClickButtonAttributes(int socialLogin) {
        mSocialLogin = socialLogin;
    }

    /**
     * Builds a new UserInfoAttributes on each call from the current mSocialLogin, so later writes
     * to the public field are reflected.
     */
    public UserInfoAttributes getAttributes() {
        UserInfoAttributes attributes = new UserInfoAttributes();
        attributes.add(ATTR_SOCIAL_LOGIN, mSocialLogin);

        return attributes;
    }
}
