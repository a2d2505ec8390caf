/*
 * Runs the base API error handling and rethrows any HttpClientErrorException it raises as a
 * BingoException that wraps it; every other outcome of the base handler passes through unchanged.
 */
package com.drabenex.bingocrack.datasource.errorhandler;

import com.drabenex.tools.api.errorhandler.APIErrorHandler;

import java.io.IOException;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.HttpClientErrorException;

/**
 * Bingo custom error handler.
 * Transformation errors to {@link BingoException}
 */
public class BingoErrorHandler extends APIErrorHandler {

    @Override
    public void handleError(ClientHttpResponse response) throws IOException {
        try {
            super.handleError(response);
        } catch (HttpClientErrorException e) {
            throw new BingoException(e);
        }
    }

}
