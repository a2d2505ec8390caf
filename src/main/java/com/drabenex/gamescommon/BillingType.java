/*
 * Lists the two billing back ends: GOOGLE and AMAZON.
 */
package com.drabenex.gamescommon;

public enum BillingType {
	GOOGLE, AMAZON
}
