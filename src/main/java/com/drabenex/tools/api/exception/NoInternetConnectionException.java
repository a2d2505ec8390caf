/*
 * Deprecated unchecked error for a missing network connection, reported with the fixed code 1 and
 * the no-internet string resource as both default and specific message.
 */
package com.drabenex.tools.api.exception;

import com.drabenex.R;
import com.drabenex.tools.errormapper.IErrorException;

@Deprecated
public class NoInternetConnectionException extends RuntimeException implements IErrorException {
	
	private static final long serialVersionUID = 1L;
	public static final int CODE = 1;

	@Override
	public int getCode() {
		return CODE;
	}

	@Override
	public int getDefaultErrorMessage() {
		return R.string.no_internet_connection;
	}

	@Override
	public int getErrorMessage() {
		return R.string.no_internet_connection;
	}
}
