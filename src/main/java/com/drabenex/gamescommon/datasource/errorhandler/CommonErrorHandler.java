/*
 * Lets the base APIErrorHandler handle the response first and rewraps only an
 * HttpClientErrorException as CommonException. Any other exception from the base handler passes
 * through unchanged.
 */
package com.drabenex.gamescommon.datasource.errorhandler;

import com.drabenex.tools.api.errorhandler.APIErrorHandler;

import java.io.IOException;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.HttpClientErrorException;

/**
 * Common error handler: client errors become {@link CommonException}.
 */
public class CommonErrorHandler extends APIErrorHandler {

    @Override
    public void handleError(ClientHttpResponse response) throws IOException {
        try {
            super.handleError(response);
        } catch (HttpClientErrorException e) {
            throw new CommonException(e);
        }
    }
}
