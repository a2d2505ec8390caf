/*
 * Wraps a list of ConfirmationDTO entries in a bean with one getter and setter.
 */
package com.drabenex.gamescommon.shop.dto;

import java.util.List;

public class ConfirmationListDTO {

	List<ConfirmationDTO> list;

	public List<ConfirmationDTO> getList() {
		return list;
	}

	public void setList(List<ConfirmationDTO> list) {
		this.list = list;
	}
	
	
}
