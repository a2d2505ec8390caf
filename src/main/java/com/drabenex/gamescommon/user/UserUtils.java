/*
 * Builds profile picture URLs in two forms: square Facebook Graph picture URLs at one of five
 * fixed pixel sizes, and custom URLs formed by adding a size suffix and .jpg to a stored address.
 * The size-based methods map a requested pixel size to a fixed tier, while the others pick one
 * tier directly.
 */
package com.drabenex.gamescommon.user;

public class UserUtils {

    private static final int FACEBOOK_IMAGE_LOW = 50;
    private static final int FACEBOOK_IMAGE_MED = 120;
    private static final int FACEBOOK_IMAGE_HIGH = 250;
    private static final int FACEBOOK_IMAGE_HIGHBIG = 500;
    private static final int FACEBOOK_IMAGE_XHIGH = 720;

    private static final String CUSTOM_IMAGE_LOW = "_t";
    private static final String CUSTOM_IMAGE_MED = "_p";
    private static final String CUSTOM_IMAGE_HIGH = "_l";

    public static String getFacebookImageMed(String facebookId) {
        String format = "https://graph.facebook.com/" + facebookId + "/picture?width=%s&height=%s";
        return String.format(format, FACEBOOK_IMAGE_MED, FACEBOOK_IMAGE_MED);
    }

    public static String getFacebookImageHigh(String facebookId) {
        String format = "https://graph.facebook.com/" + facebookId + "/picture?width=%s&height=%s";
        return String.format(format, FACEBOOK_IMAGE_HIGH, FACEBOOK_IMAGE_HIGH);
    }

    public static String getFacebookImageLow(String facebookId) {
        String format = "https://graph.facebook.com/" + facebookId + "/picture?width=%s&height=%s";
        return String.format(format, FACEBOOK_IMAGE_LOW, FACEBOOK_IMAGE_LOW);
    }

    public static String getFacebookImageUrl(String facebookId, int size) {
        String imageURL = "https://graph.facebook.com/" + facebookId + "/picture?width=%d&height=%d";
        // Tiers are chosen by size relative to 120: below 90 picks 50, below 228 picks 120, below
        // 480 picks 250, below 720 picks 500, and anything else picks 720. For example, size 300
        // gives ratio 2.5 and a 250x250 URL.
        float ratio = size / 120f;
        int sizeOut;
        if (ratio < 0.75)
            sizeOut = FACEBOOK_IMAGE_LOW;
        else if (ratio < 1.9)
            sizeOut = FACEBOOK_IMAGE_MED;
        else if (ratio < 4)
            sizeOut = FACEBOOK_IMAGE_HIGH;
        else if (ratio < 6)
            sizeOut = FACEBOOK_IMAGE_HIGHBIG;
        else
            sizeOut = FACEBOOK_IMAGE_XHIGH;

        return String.format(imageURL, sizeOut, sizeOut);
    }

    public static String getFacebookImageUrlTest(String facebookId, int size) {
        String imageURL = "https://graph.facebook.com/" + facebookId + "/picture?width=%d&height=%d";
        int sizeOut;
        // Maps by absolute size with only three outcomes: 300 gives 250, 100 gives 120, and
        // anything from 720 up gives 720.
        if(size >= FACEBOOK_IMAGE_XHIGH)
            sizeOut = FACEBOOK_IMAGE_XHIGH;
        else if(size >= FACEBOOK_IMAGE_HIGH)
            sizeOut = FACEBOOK_IMAGE_HIGH;
        else
            sizeOut = FACEBOOK_IMAGE_MED;

        return String.format(imageURL, sizeOut, sizeOut);
    }

    public static String getUserPictureUrl(String url, int size) {

        String pictureUrl = (url.startsWith("http") ? "" : "http://") + url;

        if (size > 200) {
            pictureUrl += CUSTOM_IMAGE_HIGH;
        } else if (size > 160) {
            pictureUrl += CUSTOM_IMAGE_MED;
        } else {
            pictureUrl += CUSTOM_IMAGE_LOW;
        }

        pictureUrl += ".jpg";

        return pictureUrl;
    }

    public static String getUserPictureHigh(String url) {
        return (url.startsWith("http") ? "" : "http://") + url + CUSTOM_IMAGE_HIGH + ".jpg";
    }

    public static String getUserPictureMed(String url) {
        return (url.startsWith("http") ? "" : "http://") + url + CUSTOM_IMAGE_MED + ".jpg";
    }

    public static String getUserPictureLow(String url) {
        return (url.startsWith("http") ? "" : "http://") + url + CUSTOM_IMAGE_LOW + ".jpg";
    }
}
