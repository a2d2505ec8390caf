/*
 * Describes one game room: id, url, extra ports and channel, a start countdown, cards, player and
 * card totals, power-ups, balls and the bingos and lines left. Most accessors pass fields through
 * unchanged, but two getters rewrite stored values: getTime_between_balls turns seconds into
 * milliseconds with a fallback and margin, and getPower_up_hits_to_use falls back to 3. Both treat
 * a stored 0 as missing.
 */
package com.drabenex.bingocrack.datasource.dto;

import java.util.List;

public class RoomDTO {
	private long id;
	private String url;
	private List<Integer> extra_ports;
	private String channel;
	private int seconds_to_start;
	private CardDTO[] cards;
	private int total_players;
	private int total_cards;
	private String[] power_ups;
	private String[] balls;
	private int bingos_left;
	private int lines_left;
	/**
	 * Stored in seconds while its getter returns milliseconds, so feeding a getter result back
	 * into setTime_between_balls scales it again: 3 reads as 3100, and setting 3100 then reads as
	 * 3100100.
	 */
	private int time_between_balls;
	private int power_up_hits_to_use;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * getPorts and setPort both work on extra_ports; their names differ from the field and from
	 * each other, which matters to anything that pairs getters and setters by name.
	 */
	public List<Integer> getPorts() {
		return extra_ports;
	}

	public void setPort(List<Integer> extra_ports) {
		this.extra_ports = extra_ports;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public int getSeconds_to_start() {
		return seconds_to_start;
	}

	public void setSeconds_to_start(int seconds_to_start) {
		this.seconds_to_start = seconds_to_start;
	}

	public CardDTO[] getCards() {
		return cards;
	}

	public void setCards(CardDTO[] cards) {
		this.cards = cards;
	}

	public int getTotal_players() {
		return total_players;
	}

	public void setTotal_players(int total_players) {
		this.total_players = total_players;
	}

	public int getTotal_cards() {
		return total_cards;
	}

	public void setTotal_cards(int total_cards) {
		this.total_cards = total_cards;
	}

	public int getBingos_left() {
		return bingos_left;
	}

	public void setBingos_left(int bingos_left) {
		this.bingos_left = bingos_left;
	}

	public int getLines_left() {
		return lines_left;
	}

	public void setLines_left(int lines_left) {
		this.lines_left = lines_left;
	}

	public String[] getPower_ups() {
		return power_ups;
	}

	public void setPower_ups(String[] power_ups) {
		this.power_ups = power_ups;
	}

	@Override
	public String toString() {

		// cards is concatenated as an array, so the output shows its type and identity hash rather
		// than the cards, and totals, power-ups and balls are left out.
		return "id: " + id + " url: " + url + " ports: " + extra_ports
				+ " channel: " + channel + " seconds: " + seconds_to_start
				+ " cards: " + cards;
	}

	public String[] getBalls() {
		return balls;
	}

	public void setBalls(String[] balls) {
		this.balls = balls;
	}

	/**
	 * Time between balls in milliseconds
	 * @return balls speed
	 */
	public int getTime_between_balls() {
		//Set time between balls to default if there is none;
		int time = time_between_balls != 0 ? time_between_balls * 1000 : 4000;
		// Example: a stored 3 gives 3000 + 100 = 3100 ms, and a stored 0 gives 4000 + 100 = 4100
		// ms.
		time += 100;
		return time;
	}

	public void setTime_between_balls(int time_between_balls) {
		this.time_between_balls = time_between_balls;
	}

	public int getPower_up_hits_to_use() {
		//Use 3 uses as default if there is none
		return (power_up_hits_to_use == 0)?3:power_up_hits_to_use;
	}

	public void setPower_up_hits_to_use(int power_up_hits_to_use) {
		this.power_up_hits_to_use = power_up_hits_to_use;
	}
}
