/*
 * Pairs a list of PowerUpOutputDTO entries with an autodaub_hits count, both passed through the
 * constructor; the list reference is stored as given, not copied.
 */
package com.drabenex.bingocrack.datasource.dto;

import java.util.List;

public class PowerUpListOutputDTO {

	private List<PowerUpOutputDTO> power_ups;
	private int autodaub_hits;

	public PowerUpListOutputDTO(List<PowerUpOutputDTO> power_ups,
			int autodaub_hits) {
		this.power_ups = power_ups;
		this.autodaub_hits = autodaub_hits;
	}

	public List<PowerUpOutputDTO> getPower_ups() {
		return power_ups;
	}

	public void setPower_ups(List<PowerUpOutputDTO> power_ups) {
		this.power_ups = power_ups;
	}

	public int getAutodaub_hits() {
		return autodaub_hits;
	}

	public void setAutodaub_hits(int auto_daub) {
		this.autodaub_hits = auto_daub;
	}

}
