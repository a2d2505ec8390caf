/*
 * Error handler that lets the base APIErrorHandler process a failed response and rethrows any
 * HttpClientErrorException it raises as a CommonException; other exceptions pass through
 * unchanged.
 */
package com.drabenex.dailybonus.datasource.errorhandler;

import com.drabenex.gamescommon.datasource.errorhandler.CommonException;
import com.drabenex.tools.api.errorhandler.APIErrorHandler;

import java.io.IOException;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.HttpClientErrorException;

public class DailyBonusErrorHandler extends APIErrorHandler {

    @Override
    public void handleError(ClientHttpResponse response) throws IOException {
        try {
            super.handleError(response);
        } catch (HttpClientErrorException e) {
            throw new CommonException(e);
        }
    }
}
