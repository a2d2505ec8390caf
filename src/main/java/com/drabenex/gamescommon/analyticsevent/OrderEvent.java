/*
 * Builds the "status_chargeable" analytics event holding an order id and a user id joined into one
 * parameter.
 */
package com.drabenex.gamescommon.analyticsevent;

public class OrderEvent extends CommonBaseEvent {

	public static final String ORDER_USER = "order_user ";

	public OrderEvent() {
		setEventId("status_chargeable");
	}

	/**
	 * Joins with a pipe, e.g. order "A1" and user 42 give "A1|42".
	 */
	public void setOrderUser(String orderId, long userId) {
		setParameter(ORDER_USER, orderId + "|" + userId);
	}
}
