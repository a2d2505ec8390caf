/*
 * Declares a URL provider for the application's API and chat services. It defines four environment
 * keys, API, chat and XMPP host tables, and lookup methods that take an environment key.
 */
package com.drabenex.tools.api.datasource;

public interface IApplicationURLManager {

	/**
	 * Each key indexes the URL arrays below, so PROD_KEY selects element 0 and DEV_KEY element 3.
	 */
	public static final int PROD_KEY = 0;
	public static final int STG_KEY = 1;
	public static final int TEST_KEY = 2;
	public static final int DEV_KEY = 3;
				
	/**
	 * Entries containing %s are format templates, and the others are complete hosts.
	 */
	public static final String []API_URLS = {
						 "api.%s.com/api",
						 "stg.%s.com/api",
						 "%s.test.studio.example:8080/api",
						 "%s.dev.studio.example:8080/api"
						};

	public static final String []CHAT_URLS = {
						"at.messenger.example/api",
						"stg.messenger.example:8080/api",
						"chat.test.studio.example:8080/api",
						"chat.dev.studio.example:8080/api"
					};
	
	public static final String []XMPP_URLS = {
						"jb.%s.com",
						"jb-test.%s.com",
						"chat.test.studio.example",
						"chat.dev.studio.example"
					};
	
	
	public String getChatXmppURL(int urlEnv);	
	
	public String getAppURLName();
	
	public String getBaseURL(int urlEnv); 
	
	public void refreshBaseURL();		
	
}
