package com.drabenex.tools.api.datasource;

import com.drabenex.utils.Logger;

import java.io.IOException;

import org.androidannotations.annotations.EBean;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpResponse;

/**
 * Logs each request the data sources make with the status it got.
 */
@EBean(scope = EBean.Scope.Singleton)
public class RequestLogger {

	private static final String TAG = "RequestLogger";

	public void log(HttpRequest request, ClientHttpResponse response) throws IOException {
		Logger.d(TAG, request.getMethod() + " " + request.getURI() + " -> " + response.getRawStatusCode());
	}
}
