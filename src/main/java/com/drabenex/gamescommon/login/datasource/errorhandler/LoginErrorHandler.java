/*
 * Delegates to APIErrorHandler and rewraps only an HttpClientErrorException; any other exception
 * from the superclass passes through unchanged.
 */
package com.drabenex.gamescommon.login.datasource.errorhandler;

import com.drabenex.tools.api.errorhandler.APIErrorHandler;

import java.io.IOException;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.HttpClientErrorException;

/**
 * Login error handler: client errors become {@link LoginException}.
 */
public class LoginErrorHandler extends APIErrorHandler {

    @Override
    public void handleError(ClientHttpResponse response) throws IOException {
        try {
            super.handleError(response);
        } catch (HttpClientErrorException e) {
            throw new LoginException(e);
        }
    }
}
