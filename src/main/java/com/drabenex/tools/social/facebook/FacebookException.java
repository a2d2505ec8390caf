/*
 * Unchecked error for Facebook failures that reports the same string resource as both its message
 * and its default message, with code 0, through IErrorException.
 */
package com.drabenex.tools.social.facebook;

import com.drabenex.R;
import com.drabenex.tools.errormapper.IErrorException;

public class FacebookException extends RuntimeException implements IErrorException {
	private static final long serialVersionUID = 1L;
	
	public FacebookException() {
		
	}

    public FacebookException(String message) {
        super(message);
    }

	@Override
	public int getCode() {
		// Every instance reports the same code, whatever message it was built with.
		return 0;
	}
	
	@Override
	public int getErrorMessage() {
		return R.string.facebook_credentials_invalid;
	}

	@Override
	public int getDefaultErrorMessage() {
		return R.string.facebook_credentials_invalid;
	}
}
