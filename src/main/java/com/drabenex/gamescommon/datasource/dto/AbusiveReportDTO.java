/*
 * Holds the data of one abuse report as write-only state. Setters fill in the abuser and reporter
 * ids, free text, a date and a reason, and the class has no getters.
 */
package com.drabenex.gamescommon.datasource.dto;

import java.util.Date;

public class AbusiveReportDTO {

	/**
	 * Each constant carries a fixed numeric id from 1 to 4, which getId returns.
	 */
	public enum Reason {
		INAPPROPRIATE_PICTURE(1), CHAT_AGRESSION(2), CHEATER(3), OTHER(4);

		int id;

		private Reason(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
	}

	Long abuser_id;
	Long reporter_id;
	String text;
	Date date;
	String reason_id;

	public void setText(String text) {
		this.text = text;
	}

	public void setReporterId(Long reporter_id) {
		this.reporter_id = reporter_id;
	}

	public void setAbuserId(Long abuser_id) {
		this.abuser_id = abuser_id;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * The reason is stored as any string, and nothing here ties it to the Reason enum or to its
	 * numeric ids.
	 */
	public void setReason(String reason) {
		reason_id = reason;
	}
}
