/*
 * Holds one order id and a flag saying whether that confirmation is a duplicate, as a plain bean
 * with getters and setters.
 */
package com.drabenex.gamescommon.shop.dto;

public class ConfirmationDTO {

	private boolean duplicate;
	private String orderId;

	public boolean isDuplicate() {
		return duplicate;
	}

	public void setDuplicate(boolean duplicate) {
		this.duplicate = duplicate;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
}
