/*
 * Stores one int cost for each of the keys ME, COE, XPE, BI and DME and looks a cost up by that
 * key given as a string.
 */
package com.drabenex.bingocrack.datasource.dto;

public class PowerUpCostDTO {

	private int ME;
	private int COE;
	private int XPE;
	private int BI;
	private int DME;

	/**
	 * Returns Power up cost by name (ME,COE,XPE,BI,DME)
	 */
	public int getPowerUpCost(String powerUpName) {
		// Matching is exact and case-sensitive, so "me" or an unknown key falls through every
		// branch and returns 0, the same as an unset cost; a null name throws NullPointerException
		// at the first equals.
		int result = 0;
		if (powerUpName.equals("ME")) {
			result = ME;
		} else if (powerUpName.equals("COE")) {
			result = COE;
		} else if (powerUpName.equals("XPE")) {
			result = XPE;
		} else if (powerUpName.equals("BI")) {
			result = BI;
		} else if (powerUpName.equals("DME")) {
			result = DME;
		}
		return result;
	}

	public int getME() {
		return ME;
	}

	public void setME(int mE) {
		ME = mE;
	}

	public int getCOE() {
		return COE;
	}

	public void setCOE(int cOE) {
		COE = cOE;
	}

	public int getXPE() {
		return XPE;
	}

	public void setXPE(int xPE) {
		XPE = xPE;
	}

	public int getBI() {
		return BI;
	}

	public void setBI(int bI) {
		BI = bI;
	}

	public int getDME() {
		return DME;
	}

	public void setDME(int dME) {
		DME = dME;
	}
}
