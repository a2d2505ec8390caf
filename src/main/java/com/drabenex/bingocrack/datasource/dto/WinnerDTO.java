/*
 * Holds one winner entry whose JSON keys are bound by Gson @SerializedName, including a payouts
 * table of integer rows, and answers per-lounge ticket and coin lookups by scanning those rows.
 * The Bitmap field is transient, so Gson and Java serialization both skip it and it must be set
 * again afterwards.
 */
package com.drabenex.bingocrack.datasource.dto;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WinnerDTO implements Serializable {

	/**
	 * Fixed so Java serialization matches across changes to the class; altering it makes earlier
	 * serialized instances fail to read back.
	 */
	private static final long serialVersionUID = -5592242640270355338L;

	@SerializedName("facebook_id")
	private String facebookId;

	@SerializedName("username")
	private String username;

	@SerializedName("payouts")
	private List<List<Integer>> payouts;

	@SerializedName("position")
	private int position;

	// Indexes inside each payout entry
	private final int LOUNGE = 0;

	/**
	 * Rows are read as lounge id, tickets, coins: the row [5, 2, 150] gives 2 tickets and 150
	 * coins for lounge 5; a row shorter than needed throws IndexOutOfBoundsException.
	 */
	private final int TICKETS = 1;
	private final int COINS = 2;

	@SerializedName("call_type")
	private String callType;

	private transient Bitmap mBitmap;

	public List<List<Integer>> getPayouts() {
		return payouts;
	}

	public void setPayouts(List<List<Integer>> payouts) {
		this.payouts = payouts;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCallType() {
		return callType;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getFacebookId() {
		return facebookId;
	}

	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}

	public Bitmap getmBitmap() {
		return mBitmap;
	}

	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}

	/**
	 * Returns the tickets from the first row whose lounge id equals loungeId, ignoring later rows
	 * for that lounge; null payouts or no match gives 0, and a null entry throws
	 * NullPointerException on unboxing.
	 */
	public int getWonTickets(int loungeId) {
		if (payouts != null) {
			for (int i = 0; i < payouts.size(); i++) {
				int payoutLoungeId = payouts.get(i).get(LOUNGE);
				if (payoutLoungeId == loungeId)
					return payouts.get(i).get(TICKETS);
			}
		}
		return 0;
	}

	/**
	 * Same linear scan as getWonTickets, reading the COINS index instead.
	 */
	public int getWonCoins(int loungeId) {
		if (payouts != null) {
			for (int i = 0; i < payouts.size(); i++) {
				int payoutLoungeId = payouts.get(i).get(LOUNGE);
				if (payoutLoungeId == loungeId)
					return payouts.get(i).get(COINS);
			}
		}
		return 0;
	}
}
