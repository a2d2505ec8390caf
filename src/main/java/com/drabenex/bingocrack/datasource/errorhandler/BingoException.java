/*
 * Carries an HTTP client error and maps its code to a string resource for display. getErrorMessage
 * looks the inherited code up in a static table, so only the ticket, coin and maintenance codes
 * get a message.
 */
package com.drabenex.bingocrack.datasource.errorhandler;

import android.util.SparseIntArray;

import com.drabenex.R;
import com.drabenex.tools.api.exception.BaseAPIException;

import org.springframework.web.client.HttpClientErrorException;

public class BingoException extends BaseAPIException
{

	public static final int	GAME_ROOM_NOT_FOUND	= 305;
	public static final int	BAD_CALL			= 2001;
	private static final int	NO_MORE_TICKETS		= 2010;
	private static final int NO_MORE_COINS = 2011;
	public static final int	NO_MORE_LINES		= 2025;
	public static final int	NO_MORE_BINGOS		= 2026;
	public static final int	GAME_IS_ENDED		= 404;
	public static final int IN_MAINTENANCE = 2223;
	public static final int USER_NOT_FOUND = 301;

	private static final long							serialVersionUID	= 1L;
	/**
	 * Keys are error codes and values are string resource ids; SparseIntArray.get returns 0 for a
	 * code with no entry, the same value getDefaultErrorMessage returns.
	 */
	private static final SparseIntArray	defaultMessages		= new SparseIntArray();
	static
	{
		defaultMessages.put(NO_MORE_TICKETS, R.string.no_more_tickets);
		defaultMessages.put(NO_MORE_COINS, R.string.no_more_coins);
		defaultMessages.put(IN_MAINTENANCE, R.string.app_maintenance);
	}

	public BingoException(HttpClientErrorException cause)
	{
		super(cause);
	}



	@Override
	public int getDefaultErrorMessage()
	{
		return 0;
	}

	@Override
	public int getErrorMessage()
	{
		return defaultMessages.get(getCode());
	}

}
