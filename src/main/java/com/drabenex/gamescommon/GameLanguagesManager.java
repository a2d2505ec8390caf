/*
 * Keeps the list of available languages in memory and in preferences as one string, with each
 * language followed by a semicolon. The first read loads that string and caches the list.
 */
package com.drabenex.gamescommon;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class GameLanguagesManager
{
	@Bean
	DrabenexGamesPreferences mDrabenexGamesPreferences;
	
	private static final String PREFERENCE_KEY = "availableLanguages";
	private static final String LANGUAGE_SEPARATOR = ";";
	private List<String> availableLanguages = null;
	
	public List<String> getAvailableLanguages()
	{
		if(availableLanguages == null)
		{
			String languages =  mDrabenexGamesPreferences.getString(PREFERENCE_KEY, null);
			// Example: a stored "en;de;" splits to [en, de] because split drops the trailing empty
			// part, and "" gives an empty list. A missing key leaves the cache null, so null is
			// returned.
			if(languages != null)
				availableLanguages = languages.isEmpty() ? Arrays.<String>asList() : Arrays.asList( languages.split(LANGUAGE_SEPARATOR) );
		}
		return availableLanguages;
	}
	
	public void setAvailableLanguages(List<String> availableLanguagesList)
	{
		availableLanguages = availableLanguagesList;
		
		String languages = "";
		for(String lang : availableLanguagesList)
			languages += lang + LANGUAGE_SEPARATOR;
		mDrabenexGamesPreferences.putString(PREFERENCE_KEY, languages );
	}
}
