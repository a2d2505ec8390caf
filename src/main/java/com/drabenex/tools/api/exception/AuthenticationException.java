/*
 * Signals an expired or rejected session as an unchecked error with the fixed code 403, whose
 * default and specific messages both resolve to the relogin string resource.
 */
package com.drabenex.tools.api.exception;

import com.drabenex.R;
import com.drabenex.tools.errormapper.IErrorException;

public class AuthenticationException extends RuntimeException implements IErrorException {

	private static final long serialVersionUID = 1L;
	public static final int SESSION_SPIRED_CODE = 403;
	
	@Override
	public int getCode() {
		return SESSION_SPIRED_CODE;
	}

	@Override
	public int getDefaultErrorMessage() {
		return R.string.error_relogin;
	}

	@Override
	public int getErrorMessage() {
		return R.string.error_relogin;
	}
}
