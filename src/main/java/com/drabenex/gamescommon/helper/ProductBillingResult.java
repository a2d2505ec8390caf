package com.drabenex.gamescommon.helper;

/**
 * A store's answer to a billing request: its response code (0 = OK, 1 = cancelled by the user,
 * 3 = billing unavailable, 6 = error, ...) and a message.
 */
public class ProductBillingResult {

    private int mResponse;
    private String mMessage;

    public ProductBillingResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }
}
