/*
 * Base for unchecked API errors that carry a numeric code and a message, taken either from the
 * constructor arguments or parsed from the JSON body of a Spring HTTP client error response.
 */
package com.drabenex.tools.api.exception;

import com.drabenex.tools.errormapper.IErrorException;

import org.json.JSONObject;
import org.springframework.web.client.HttpClientErrorException;

public abstract class BaseAPIException extends RuntimeException implements IErrorException {
	
	private static final long serialVersionUID = 1L;
	
	private int mCode;
	private String mMessage;
	
	public BaseAPIException(int code, String message, Exception cause) {
		super(cause);
		mCode = code;
		mMessage = message;
	}

	public BaseAPIException(HttpClientErrorException cause) {
		super(cause);
		try {
			JSONObject json = new JSONObject(cause.getResponseBodyAsString());
			mCode = json.getInt("code");
			mMessage = json.optString("message", "no message");
		} catch (Exception e) {
			// If the body is not JSON or has no integer "code", the constructor rethrows the
			// original client exception, so no instance is built; a missing "message" becomes "no
			// message".
			throw cause;
		}
	}

	@Override
	public final int getCode() {
		return mCode;
	}

	@Override
	public final String getMessage() {
		return mMessage;
	}
}
