/*
 * Carries a power-up name, a list of numbers kept as strings and a card_id, all set by the
 * constructor and changeable by setters; it is the element type in both PowerUpListOutputDTO and
 * RewardsOutputDTO.
 */
package com.drabenex.bingocrack.datasource.dto;

import java.util.List;

public class PowerUpOutputDTO {

	private String power_up;
	private List<String> numbers;
	private int card_id;

	public PowerUpOutputDTO(String power_up, List<String> numbers, int card_id) {
		this.power_up = power_up;
		this.numbers = numbers;
		this.card_id = card_id;
	}

	public String getPower_up() {
		return power_up;
	}

	public void setPower_up(String power_up) {
		this.power_up = power_up;
	}

	public List<String> getNumbers() {
		return numbers;
	}

	public void setNumbers(List<String> numbers) {
		this.numbers = numbers;
	}

	public int getCard_id() {
		return card_id;
	}

	public void setCard_id(int card_id) {
		this.card_id = card_id;
	}

}
