/*
 * Carries an autodaub flag, a cards_quantity count and a bingo_type string fixed by the
 * constructor; nothing checks them, so a zero or negative quantity or a null type is stored as
 * given.
 */
package com.drabenex.bingocrack.datasource.dto;

public class RoomOutputDTO {
	private boolean autodaub;
	private int cards_quantity;
	private String bingo_type;

	public RoomOutputDTO(boolean autodaub, int cards_quantity,
			String bingo_type){
		this.autodaub = autodaub;
		this.cards_quantity = cards_quantity;
		this.bingo_type = bingo_type;
	}
	public boolean isAutodaub() {
		return autodaub;
	}
	public void setAutodaub(boolean autodaub) {
		this.autodaub = autodaub;
	}
	public int getCards_quantity() {
		return cards_quantity;
	}
	public void setCards_quantity(int cards_quantity) {
		this.cards_quantity = cards_quantity;
	}
	public String getBingo_type() {
		return bingo_type;
	}
	public void setBingo_type(String bingo_type) {
		this.bingo_type = bingo_type;
	}
}
