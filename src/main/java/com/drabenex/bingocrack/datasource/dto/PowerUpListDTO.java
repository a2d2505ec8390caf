/*
 * Holds one list of CardsCostDTO entries per power-up key and returns the list for a PowerUp
 * constant through getPowerUpCardsCost. Every current constant has its own case, so the default
 * branch returning COE is reached only by a constant added without a case.
 */
package com.drabenex.bingocrack.datasource.dto;

import java.util.List;

public class PowerUpListDTO {

	private List<CardsCostDTO> COE;
	private List<CardsCostDTO> XPE;
	private List<CardsCostDTO> ME;
	private List<CardsCostDTO> DME;
	private List<CardsCostDTO> BI;
	private List<CardsCostDTO> AUTO;

	public List<CardsCostDTO> getCOE() {
		return COE;
	}

	public void setCOE(List<CardsCostDTO> cOE) {
		COE = cOE;
	}

	public List<CardsCostDTO> getXPE() {
		return XPE;
	}

	public void setXPE(List<CardsCostDTO> xPE) {
		XPE = xPE;
	}

	public List<CardsCostDTO> getME() {
		return ME;
	}

	public void setME(List<CardsCostDTO> mE) {
		ME = mE;
	}

	public List<CardsCostDTO> getDME() {
		return DME;
	}

	public void setDME(List<CardsCostDTO> dME) {
		DME = dME;
	}

	public List<CardsCostDTO> getBI() {
		return BI;
	}

	public void setBI(List<CardsCostDTO> bI) {
		BI = bI;
	}

	public List<CardsCostDTO> getAUTO() {
		return AUTO;
	}

	public void setAUTO(List<CardsCostDTO> aUTO) {
		AUTO = aUTO;
	}

	public List<CardsCostDTO> getPowerUpCardsCost(PowerUp powerUp) {
		// A null powerUp makes the switch throw NullPointerException, and a list that was never
		// set comes back as null.
		List<CardsCostDTO> result = null;
		switch (powerUp) {
		case COE:
			result = COE;
			break;
		case ME:
			result = ME;
			break;
		case DME:
			result = DME;
			break;
		case XPE:
			result = XPE;
			break;
		case BI:
			result = BI;
			break;
		case AUTO:
			result = AUTO;
			break;
		default:
			result = COE;
			break;
		}

		return result;
	}

	/**
	 * Constant names mirror the field names; a new constant needs its own field, accessors and
	 * case, or its lookups return the COE list.
	 */
	public enum PowerUp {
		COE, XPE, ME, DME, BI, AUTO
	}
}
