/*
 * Bundles a list of DaubsOutputDTO entries, held in the field named list, with the same power_ups
 * list and autodaub_hits count that PowerUpListOutputDTO carries, all passed through the
 * constructor and stored as given.
 */
package com.drabenex.bingocrack.datasource.dto;

import java.util.List;

public class RewardsOutputDTO {
	private List<DaubsOutputDTO> list;
	private List<PowerUpOutputDTO> power_ups;
	private int autodaub_hits;

	public RewardsOutputDTO(List<DaubsOutputDTO> list,
			List<PowerUpOutputDTO> power_ups, int autodaub_hits) {
		this.list = list;
		this.power_ups = power_ups;
		this.autodaub_hits = autodaub_hits;
	}

	public List<DaubsOutputDTO> getList() {
		return list;
	}

	public void setList(List<DaubsOutputDTO> list) {
		this.list = list;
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

	public void setAutodaub_hits(int autodaub_hits) {
		this.autodaub_hits = autodaub_hits;
	}

}
