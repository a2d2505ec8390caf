package com.drabenex.tools.api.errorhandler;

import com.drabenex.tools.api.exception.AuthenticationException;

import java.io.IOException;

import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.DefaultResponseErrorHandler;

/**
 * A 403 means the session is gone: it becomes an AuthenticationException, so the data source can
 * log in again. Other 4xx become HttpClientErrorException and 5xx HttpServerErrorException, which
 * subclasses turn into their API exceptions.
 */
public class APIErrorHandler extends DefaultResponseErrorHandler {

	@Override
	public void handleError(ClientHttpResponse response) throws IOException {
		if (response.getStatusCode() == HttpStatus.FORBIDDEN) {
			throw new AuthenticationException();
		}
		super.handleError(response);
	}
}
