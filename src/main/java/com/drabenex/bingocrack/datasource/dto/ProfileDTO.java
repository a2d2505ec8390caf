/*
 * Holds a player profile: a name and an id string, level and xp progress, coin and ticket
 * winnings, placing counts and separate bingo counts for the 75 and 90 variants. It is a plain
 * bean with no logic or validation, so each value reads back exactly as last set, unset ints stay
 * 0 and unset strings stay null.
 */
package com.drabenex.bingocrack.datasource.dto;

public class ProfileDTO {
	private String facebook_id;
	private String username;
	/**
	 * level, xp and total_xp_for_level are independent ints; nothing here keeps xp below
	 * total_xp_for_level or raises level when it is reached, so any progress figure must be worked
	 * out by the caller.
	 */
	private int level;
	private int xp;
	private int total_xp_for_level;
	private int won_coins;
	private int won_tickets;
	/**
	 * lines is a single total here, while PlayerDTO keeps lines as an int array; neither class
	 * converts to the other.
	 */
	private int lines; 
	private int second_place_wins;
	private int first_place_wins;
	private int third_place_wins;
	/**
	 * Made and played bingos are split by the _75 and _90 suffixes into two pairs;
	 * total_games_played is stored on its own, not summed from them, so it need not equal
	 * bingos_played_75 plus bingos_played_90.
	 */
	private int bingos_made_75;
	private int bingos_made_90;
	private int bingos_played_75;
	private int bingos_played_90;
	private int total_games_played; 
	/**
	 * top_win_coins and top_win_tickets are stored separately from won_coins and won_tickets, and
	 * nothing here compares or updates one from the other.
	 */
	private int top_win_coins; 
	private int top_win_tickets; 

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	public int getTotal_games_played() {
		return total_games_played;
	}

	public void setTotal_games_played(int total_games_played) {
		this.total_games_played = total_games_played;
	}


	public String getFacebook_id() {
		return facebook_id;
	}

	public void setFacebook_id(String facebook_id) {
		this.facebook_id = facebook_id;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getXp() {
		return xp;
	}

	public void setXp(int xp) {
		this.xp = xp;
	}

	public int getTotal_xp_for_level() {
		return total_xp_for_level;
	}

	public void setTotal_xp_for_level(int total_xp_for_level) {
		this.total_xp_for_level = total_xp_for_level;
	}
	
	public int getWon_coins() {
		return won_coins;
	}

	public void setWon_coins(int won_coins) {
		this.won_coins = won_coins;
	}

	public int getWon_tickets() {
		return won_tickets;
	}

	public void setWon_tickets(int won_tickets) {
		this.won_tickets = won_tickets;
	}

	public int getLines() {
		return lines;
	}

	public void setLines(int lines) {
		this.lines = lines;
	}

	public int getSecond_place_wins() {
		return second_place_wins;
	}

	public void setSecond_place_wins(int second_place_wins) {
		this.second_place_wins = second_place_wins;
	}

	public int getFirst_place_wins() {
		return first_place_wins;
	}

	public void setFirst_place_wins(int first_place_wins) {
		this.first_place_wins = first_place_wins;
	}

	public int getThird_place_wins() {
		return third_place_wins;
	}

	public void setThird_place_wins(int third_place_wins) {
		this.third_place_wins = third_place_wins;
	}

	public int getBingos_made_75() {
		return bingos_made_75;
	}

	public void setBingos_made_75(int bingos_made_75) {
		this.bingos_made_75 = bingos_made_75;
	}

	public int getBingos_made_90() {
		return bingos_made_90;
	}

	public void setBingos_made_90(int bingos_made_90) {
		this.bingos_made_90 = bingos_made_90;
	}

	public int getBingos_played_75() {
		return bingos_played_75;
	}

	public void setBingos_played_75(int bingos_played_75) {
		this.bingos_played_75 = bingos_played_75;
	}

	public int getBingos_played_90() {
		return bingos_played_90;
	}

	public void setBingos_played_90(int bingos_played_90) {
		this.bingos_played_90 = bingos_played_90;
	}

	public int getTop_win_coins() {
		return top_win_coins;
	}

	public void setTop_win_coins(int top_win_coins) {
		this.top_win_coins = top_win_coins;
	}

	public int getTop_win_tickets() {
		return top_win_tickets;
	}

	public void setTop_win_tickets(int top_win_tickets) {
		this.top_win_tickets = top_win_tickets;
	}

}
