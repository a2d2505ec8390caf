/*
 * Holds a player's level, winnings, line and bingo counts and unlocked lounges as plain mutable
 * fields, each with one getter and setter and no logic.
 */
package com.drabenex.bingocrack.datasource.dto;

public class PlayerDTO {

	private int current_level;
	private int won_coins;
	private int won_tickets;
	private int won_xp;
	/**
	 * The array accessors store and return the caller's own array reference, so an array read from
	 * or passed to this object is shared rather than copied; unlocked_lounges alone uses long
	 * elements.
	 */
	private int[] lines;
	private int[] bingos;
	private long[] unlocked_lounges;
	private int level_up_coins;

	public int getCurrent_level() {
		return current_level;
	}

	public void setCurrent_level(int current_level) {
		this.current_level = current_level;
	}

	public int getWon_tickets() {
		return won_tickets;
	}

	public void setWon_tickets(int won_tickets) {
		this.won_tickets = won_tickets;
	}

	public int getWon_coins() {
		return won_coins;
	}

	public void setWon_coins(int won_coins) {
		this.won_coins = won_coins;
	}

	public int getWon_xp() {
		return won_xp;
	}

	public void setWon_xp(int won_xp) {
		this.won_xp = won_xp;
	}

	public int[] getLines() {
		return lines;
	}

	public void setLines(int[] lines) {
		this.lines = lines;
	}

	public int[] getBingos() {
		return bingos;
	}

	public void setBingos(int[] bingos) {
		this.bingos = bingos;
	}

	public long[] getUnlocked_lounges() {
		return unlocked_lounges;
	}

	public void setUnlocked_lounges(long[] unlocked_lounges) {
		this.unlocked_lounges = unlocked_lounges;
	}

	public int getLevel_up_coins() {
		return level_up_coins;
	}

	public void setLevel_up_coins(int level_up_coins) {
		this.level_up_coins = level_up_coins;
	}

}
