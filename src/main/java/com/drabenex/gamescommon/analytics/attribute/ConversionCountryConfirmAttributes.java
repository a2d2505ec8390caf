/*
 * Accumulates country-confirmation attributes in one UserInfoAttributes instance, which
 * getAttributes returns directly.
 */
package com.drabenex.gamescommon.analytics.attribute;

import com.drabenex.useranalytics.UserInfoAttributes;

public class ConversionCountryConfirmAttributes {

    private static final String ATTR_COUNTRY = "country";
    private static final String ATTR_CHANGE_COUNTRY = "change_country";
    private static final String ATTR_USER_TYPE = "user_type";
    public static final int USER_TYPE_SOCIAL = 1;
    public static final int USER_TYPE_NON_SOCIAL = 0;

    private UserInfoAttributes mAttributes = new UserInfoAttributes();

    /**
     * userType is expected to be USER_TYPE_SOCIAL (1) or USER_TYPE_NON_SOCIAL (0). change_country
     * starts at 0 so the key is present even when setChangeCountry is never called.
     */
    public ConversionCountryConfirmAttributes(int userType) {
        mAttributes.add(ATTR_USER_TYPE, userType);
        mAttributes.add(ATTR_CHANGE_COUNTRY, 0);
    }

    public void setCountry(String country) {
        mAttributes.add(ATTR_COUNTRY, country);
    }

    /**
     * Adds change_country again, this time with 1, to mark that the country was changed.
     */
    public void setChangeCountry() {
        mAttributes.add(ATTR_CHANGE_COUNTRY, 1);
    }

    public UserInfoAttributes getAttributes() {
        return mAttributes;
    }
}
