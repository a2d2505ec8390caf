/*
 * Builds a one-line agent descriptor from device and application attributes. Each setter stores
 * its attribute as a string, and toString joins the format version and ten fields with a pipe
 * separator in a fixed order. Free-text setters escape the separator in their input, and boolean
 * setters store "1" or "0". Any field that is never set stays an empty string, so the output
 * always has the same number of fields.
 */
package com.drabenex.tools.api.datasource;

public class EterAgent {
	public static final String ETER_AGENT_NAME = "Eter-Agent";

	/**
	 * Field delimiter used by toString; SEPARATOR_REPLACE is a backslash followed by this
	 * character, which safeString uses to escape it inside values.
	 */
	private static final String SEPARATOR = "|";
	private static final String SEPARATOR_REPLACE = "\\|";
	/**
	 * Written as the first field of every toString result.
	 */
	public static final int VERSION = 1;

	public static enum PlatformMarket {
		And,
		BB,
		Smg,
		Amzn
	}


	/**
	 * [formatVersion];
	 * [platform]-[appMarket];
	 * [deviceModel]; 
	 * [isTabletBool]; 
	 * [osVersion-osBuildNumber];
	 * [isPaidBool];
	 * [applicationVersion-appBuildNumber]; 
	 * [applicationLanguage-languageCode (ISO 639-1)]; 
	 * [osLanguage-languageCode (ISO 639-1)];
	 * [osCountry-countryCode (ISO 3166-2)]; 
	 * [isWifiBool]
	 */
	private String platformMarket = "";
	private String device = "";
	private String isTablet = "";
	private String os = "";
	private String isPaid = "";
	private String appVersion = "";
	private String appLang = "";
	private String osLang = "";
	private String osCountry = "";
	private String isWifi = "";

	public EterAgent() {
		super();
	}

	public void setPlatformMarket(PlatformMarket pMarket) {
		// The platform part is always "And" and only the market varies, so BB gives "And-BB".
		this.platformMarket = "And-" + pMarket;
	}

	public void setDevice(String device) {
		// The value must not be null, because safeString calls replace on it.
		this.device = safeString(device);
	}

	public void setIsTablet(boolean isTablet) {
		// Stored as "1" for true and "0" for false, like the other boolean setters.
		this.isTablet = isTablet ? "1" : "0";
	}

	public void setOs(String os) {
		this.os = safeString(os);
	}

	public void setIsPaid(boolean isPaid) {
		this.isPaid = isPaid ? "1" : "0";
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = safeString(appVersion);
	}

	public void setAppLang(String appLang) {
		this.appLang = safeString(appLang);
	}

	public void setOsLang(String osLang) {
		this.osLang = safeString(osLang);
	}

	public void setOsCountry(String osCountry) {
		this.osCountry = safeString(osCountry);
	}

	public void setIsWifi(boolean isWifi) {
		this.isWifi = isWifi ? "1" : "0";
	}

	public String toString() {
		// If nothing has been set, the result is "1" followed by ten separators, because every
		// field defaults to an empty string.
		StringBuffer sb = new StringBuffer();

		//	[formatVersion];
		sb.append(VERSION);
		sb.append(SEPARATOR);
		//	[platform]-[appMarket];
		sb.append(platformMarket);
		sb.append(SEPARATOR);
		//	[deviceModel];
		sb.append(device);
		sb.append(SEPARATOR);
		//	[isTabletBool];
		sb.append(isTablet);
		sb.append(SEPARATOR);
		//	[osVersion-osBuildNumber];
		sb.append(os);
		sb.append(SEPARATOR);
		//	[isPaidBool];
		sb.append(isPaid);
		sb.append(SEPARATOR);
		//	[applicationVersion-appBuildNumber];
		sb.append(appVersion);
		sb.append(SEPARATOR);
		//	[applicationLanguage-languageCode (ISO 639-1)];
		sb.append(appLang);
		sb.append(SEPARATOR);
		//	[osLanguage-languageCode (ISO 639-1)];
		sb.append(osLang);
		sb.append(SEPARATOR);
		//	[osCountry-countryCode (ISO 3166-2)];
		sb.append(osCountry);
		sb.append(SEPARATOR);
		//	[isWifiBool];
		sb.append(isWifi);

		return sb.toString();
	}


	/**
	 * Escapes the separator inside a field value.
	 */
	private String safeString(String origin) {
		// String.replace matches literally, so "a|b" becomes "a\|b". A null origin throws
		// NullPointerException.
		return origin.replace(SEPARATOR, SEPARATOR_REPLACE);
	}
}
