/*
 * Maps server error codes from failed API calls to message string resources. A lookup table,
 * filled once in the static block, supplies the message for a specific code.
 * getDefaultErrorMessage supplies the connection-error fallback.
 */
package com.drabenex.gamescommon.datasource.errorhandler;

import android.util.SparseIntArray;

import com.drabenex.R;
import com.drabenex.tools.api.exception.BaseAPIException;

import org.springframework.web.client.HttpClientErrorException;

public class CommonException extends BaseAPIException {
    public static final int ERROR_GAME_NOT_FOUND = 305;
    public static final int ERROR_NO_MORE_RESULTS = 416;
    public static final int ERROR_USER_ON_BACKLIST = 405;
    public static final int ERROR_OPPONENT_FRIENDS_ONLY = 406;

    private static final long serialVersionUID = 1L;
    private static final SparseIntArray defaultMessages = new SparseIntArray();

    static {
        defaultMessages.put(ERROR_GAME_NOT_FOUND, R.string.chat_game_deleted);
    }

    public CommonException(HttpClientErrorException cause) {
        super(cause);
    }

    public CommonException(int errorCode) {
        super(errorCode, null, null);
    }

    @Override
    public final int getErrorMessage() {
        // SparseIntArray.get returns 0 for a key it does not hold, so only code 305 yields a real
        // resource id; code 416, for example, returns 0.
        return defaultMessages.get(getCode());
    }

    @Override
    public int getDefaultErrorMessage() {
        return R.string.error_connection;
    }
}
