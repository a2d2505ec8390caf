package com.drabenex.tools.api.datasource;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The server URLs. Each one comes from the setting stored by setBaseURL, setChatURL and
 * setXmppURL (the debug screen), or, without a setting, from the application's production entry
 * of the IApplicationURLManager tables. URLs are kept without their scheme, the "prefix".
 */
@EBean(scope = EBean.Scope.Singleton)
public class URLManager {

	private static final String PREFERENCES_FILE = "url_manager";
	private static final String BASE_URL_KEY = "base_url";
	private static final String CHAT_URL_KEY = "chat_url";
	private static final String XMPP_URL_KEY = "xmpp_url";
	private static final String PREFIX = "http://";
	/**
	 * Index into the IApplicationURLManager URL tables, used whenever no override is stored.
	 */
	private static final int DEFAULT_KEY = IApplicationURLManager.PROD_KEY;

	@RootContext
	protected Context mContext;

	public String getBaseURL() {
		return withPrefix(getBaseURLWithoutPrefix());
	}

	public String getBaseURLWithoutPrefix() {
		return getStoredURL(BASE_URL_KEY, getBaseURLByKey(DEFAULT_KEY));
	}

	public String getChatURLWithoutPrefix() {
		return getStoredURL(CHAT_URL_KEY, getChatURLByKey(DEFAULT_KEY));
	}

	public String getXmppURLWithoutPrefix() {
		return getStoredURL(XMPP_URL_KEY, getXmppURLByKey(DEFAULT_KEY));
	}

	/**
	 * Stores the URL (an empty one removes the setting) and has the data sources take it.
	 */
	public void setBaseURL(String url) {
		storeURL(BASE_URL_KEY, url);
		// The new value is already committed at this point, so the refresh reads it.
		if (getApplication() != null) {
			getApplication().refreshBaseURL();
		}
	}

	public void setChatURL(String url) {
		storeURL(CHAT_URL_KEY, url);
	}

	public void setXmppURL(String url) {
		storeURL(XMPP_URL_KEY, url);
	}

	public String getBaseURLByKey(int key) {
		// API and XMPP entries are format strings filled with the application's URL name; the chat
		// entry is used as it is.
		return String.format(IApplicationURLManager.API_URLS[key], getAppURLName());
	}

	public String getChatURLByKey(int key) {
		return IApplicationURLManager.CHAT_URLS[key];
	}

	public String getXmppURLByKey(int key) {
		return String.format(IApplicationURLManager.XMPP_URLS[key], getAppURLName());
	}

	private String getAppURLName() {
		// Without an IApplicationURLManager application the name is empty.
		return getApplication() != null ? getApplication().getAppURLName() : "";
	}

	private IApplicationURLManager getApplication() {
		Context application = mContext.getApplicationContext();
		return application instanceof IApplicationURLManager ? (IApplicationURLManager) application : null;
	}

	private SharedPreferences getPreferences() {
		return mContext.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
	}

	private String getStoredURL(String key, String defaultURL) {
		// The value is stripped on read too, so a default that carries a scheme is returned
		// without it.
		return withoutPrefix(getPreferences().getString(key, defaultURL));
	}

	private void storeURL(String key, String url) {
		// Null or empty removes the override; a string of spaces is not empty here, so it is
		// trimmed and stored as an empty value.
		if (TextUtils.isEmpty(url)) {
			getPreferences().edit().remove(key).commit();
		} else {
			getPreferences().edit().putString(key, withoutPrefix(url.trim())).commit();
		}
	}

	private static String withPrefix(String url) {
		return PREFIX + url;
	}

	private static String withoutPrefix(String url) {
		int schemeEnd = url.indexOf("://");
		return schemeEnd >= 0 ? url.substring(schemeEnd + 3) : url;
	}
}
