package com.drabenex.tools.errormapper;

/**
 * An error that knows the message to show for it. The messages are string resource ids, 0 when
 * there is none.
 */
public interface IErrorException {

	public int getCode();

	public int getErrorMessage();

	public int getDefaultErrorMessage();
}
