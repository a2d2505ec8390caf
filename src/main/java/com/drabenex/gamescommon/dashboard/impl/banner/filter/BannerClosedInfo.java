/*
 * Records how many times one user has closed one banner and when the last close happened, and
 * builds the key under which that record is stored. A new record starts with a close count of zero
 * and the current time as its last close date.
 */
package com.drabenex.gamescommon.dashboard.impl.banner.filter;

import java.util.Date;

public class BannerClosedInfo {

	private long userId;
	private long bannerId;
	private int closeCount;
	private Date lastCloseDate;
	
	
	public BannerClosedInfo() {
        lastCloseDate = new Date();
    }

	public BannerClosedInfo(long userId, long bannerId) {
		this.userId = userId;
		this.bannerId = bannerId;
		this.closeCount = 0;
		lastCloseDate = new Date();
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getBannerId() {
		return bannerId;
	}

	public void setBannerId(long bannerId) {
		this.bannerId = bannerId;
	}

	public int getCloseCount() {
		return closeCount;
	}

	public void setCloseCount(int closeCount) {
		this.closeCount = closeCount;
	}

	public Date getLastCloseDate() {
		return lastCloseDate;
	}

	public void setLastCloseDate(Date lastCloseDate) {
		this.lastCloseDate = lastCloseDate;
	}

	public String getDtoKey() {
		return generateDtoKey(this.getUserId(), this.getBannerId());
	}
	
	/**
	 * Joins the two ids into the storage key, so user 7 and banner 12 give "BannerClosedDto_7_12".
	 * The closed-banner conditions build this same key when they look a record up.
	 */
	static public String generateDtoKey(long userId, long bannerId) {
		return "BannerClosedDto" + "_" + userId + "_" + bannerId;
	}
	
	
}
