package com.drabenex.tools;

public interface IApplicationMarket {

	/**
	 * The store page of the PRO version.
	 */
	public String getPROMarketURL();
}
