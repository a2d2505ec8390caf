/*
 * Maps numeric login error codes to Android string resource ids for display. An exception is built
 * either from a failed HTTP client call or directly from an int code. getErrorMessage looks that
 * code up in a static table filled once at class load. getDefaultErrorMessage returns a fixed
 * fallback resource instead.
 */
package com.drabenex.gamescommon.login.datasource.errorhandler;

import android.util.SparseIntArray;

import com.drabenex.R;
import com.drabenex.tools.api.exception.BaseAPIException;

import org.springframework.web.client.HttpClientErrorException;

public class LoginException extends BaseAPIException {

    public final static int ERROR_USER_EXIST = 201;
    public final static int ERROR_EMAIL_MISSTYPED = 202;
    public final static int ERROR_INVALID_EMAIL = 211;
    public final static int ERROR_INVALID_USERNAME = 212;
    public final static int ERROR_INVALID_PASSWORD = 213;
    public final static int ERROR_INEXISTENT_USER = 301;
    public final static int ERROR_NO_EMAIL = 303;

    /**
     * Codes 602, 603, 605, 608, 609, 614, 2013 and 2014 get no entry in the table below, so
     * getErrorMessage yields 0 for them.
     */
    public static final int ERROR_HAS_PASSWORD = 602;
    public static final int ERROR_NO_PASSWORD = 603;
    public static final int ERROR_WRONG_PASSWORD = 604;
    public static final int ERROR_FORGOT_PASSWORD = 605;

    public static final int ERROR_EMAIL_NO_LINK = 608;
    public static final int ERROR_EMAIL_ALREADY_LINK = 609;
    public static final int ERROR_WRONG_ACCESS_TOKEN = 607;

    public static final int ERROR_RECOVER_RECENT = 610;
    public static final int ERROR_RECOVER_TIMES = 611;

    public static final int FORCE_UPDATE_REQUIRED = 614;

    public static final int ERROR_EMAIL_CAN_BE_MERGED = 2013;
    public static final int ERROR_EMAIL_ALREADY_MERGED = 2014;

    private static final long serialVersionUID = 1L;

    /**
     * Keyed by error code and valued by string resource id. It is written only in the static
     * initializer and read only by getErrorMessage.
     */
    private static final SparseIntArray defaultMessages;

    static {
        defaultMessages = new SparseIntArray();
        defaultMessages.put(ERROR_USER_EXIST, R.string.username_already_registered);
        defaultMessages.put(ERROR_EMAIL_MISSTYPED, R.string.email_typo_desc);
        defaultMessages.put(ERROR_INVALID_EMAIL, R.string.error_invalid_email);

        defaultMessages.put(ERROR_INVALID_USERNAME, R.string.error_invalid_user_message);
        defaultMessages.put(ERROR_INVALID_PASSWORD, R.string.error_invalid_password);

        defaultMessages.put(ERROR_INEXISTENT_USER, R.string.username_available);
        defaultMessages.put(ERROR_NO_EMAIL, R.string.email_not_registered);

        defaultMessages.put(ERROR_WRONG_PASSWORD, R.string.password_incorrect);
        defaultMessages.put(ERROR_WRONG_ACCESS_TOKEN, R.string.facebook_credentials_invalid);

        defaultMessages.put(ERROR_RECOVER_RECENT, R.string.password_reseted_recently);
        defaultMessages.put(ERROR_RECOVER_TIMES, R.string.password_reset_week_limit);
    }

    public LoginException(HttpClientErrorException exception) {
        super(exception);
    }

    /**
     * Builds the exception from a known code alone, with no HTTP response behind it. The base
     * constructor's other two arguments are passed as null.
     */
    public LoginException(int errorCode) {
        super(errorCode, null, null);
    }

    @Override
    public int getDefaultErrorMessage() {
        return R.string.unknown_error;
    }

    /**
     * SparseIntArray.get returns 0 for an unmapped key. For example, code 614 gives 0 here, not
     * the unknown_error resource that getDefaultErrorMessage returns.
     */
    @Override
    public final int getErrorMessage() {
        return defaultMessages.get(getCode());
    }
}
