/*
 * Wraps one private SharedPreferences file as a singleton store of booleans, strings and longs,
 * keyed either by raw strings or by the Preference enum, whose overloads resolve to the string key
 * and delegate. The file name comes from the injected Context, which must implement
 * IApplicationSettings. afterInject opens the file, so every accessor needs it to have run first.
 * Each write commits synchronously.
 */
package com.drabenex.gamescommon;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class DrabenexGamesPreferences
{
	@RootContext
	Context context;

	private SharedPreferences mSharedPreferences;
	
	/**
	 * Implemented by the context to name the preferences file.
	 */
	public interface IApplicationSettings
	{
		String getSettingsPreferenceFile();
	}	
	
	@AfterInject
	protected void afterInject()
	{
		// Fails at injection time rather than later on a null preferences object. Because the
		// singleton is built from the application context, the Application class is what must
		// implement the interface.
		if(!(context instanceof IApplicationSettings))
			throw new RuntimeException(context.getClass().getName() + " must implement IAppSettings");
		
		IApplicationSettings conf = (IApplicationSettings)context;
		
		mSharedPreferences = context.getSharedPreferences(conf.getSettingsPreferenceFile(), Context.MODE_PRIVATE);
	}

	public boolean getBoolean(Preference preference, boolean defValue)
	{
		return getBoolean(preference.getName(), defValue);
	}
	
	public void putBoolean(Preference preference, boolean value)
	{
		putBoolean(preference.getName(), value);
	}
	
	public boolean getBoolean(String key, boolean defValue)
	{
		return mSharedPreferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value)
	{
		// commit() writes to disk on the calling thread before returning.
		mSharedPreferences.edit().putBoolean(key, value).commit();
	}
	
	public String getString(Preference preference, String defValue)
	{
		return getString(preference.getName(), defValue);
	}
	
	public void putString(Preference preference, String value)
	{
		putString(preference.getName(), value);
	}
	
	public String getString(String key, String defValue)
	{
		return mSharedPreferences.getString(key, defValue);
	}

	public void putString(String key, String value)
	{
		mSharedPreferences.edit().putString(key, value).commit();
	}
	
	public long getLong(Preference preference, long defValue)
	{
		return getLong(preference.getName(), defValue);
	}
	
	public void putLong(Preference preference, long value)
	{
		putLong(preference.getName(), value);
	}
	
	public long getLong(String key, long defValue)
	{
		return mSharedPreferences.getLong(key, defValue);
	}

	public void putLong(String key, long value)
	{
		mSharedPreferences.edit().putLong(key, value).commit();
	}
	
	public void remove(String key)
	{
		mSharedPreferences.edit().remove(key).commit();
	}
	
	public void removeAll()
	{
		// Clears every key in this file, not just those listed in Preference.
		mSharedPreferences.edit().clear().commit();
	}

	/**
	 * Maps each setting to its stored key. The strings, not the constant names, are persisted, so
	 * changing a string orphans values already saved.
	 */
	public static enum Preference
	{
		MUSIC("music"),
		EFFECTS("effects"),
		VOICE("voice"),
		SOUND("sound"),
		NOTIFICATIONS("notifications"),
		NOTIFICATIONS_SOUND("notifications_sound"),
		NOTIFICATIONS_VIBRATE("notifications_vibrate"),
		ASK_CONFIRMATION("ask_confirmation"),
		ANDROID_ID("android_id"),
		FB_SHARE("fb_share"),
		GAME_LOCALE("locale"),
		FAVORITES_ONLY("FAVORITES_ONLY"),
		DISPLAY_FACEBOOK_NAME("FB_SHOW_NAME"),
		DISPLAY_FACEBOOK_PICTURE("FB_SHOW_PICTURE"),
        MAIL_NEWS("MAIL_NEWS"),
        MAIL_GAME("MAIL_GAME"),
        MAIL_RESET_PASSWORD("MAIL_RESET_PASSWORD"),
		TOURNAMENTS("tournaments"),
		ALLOW_OG_POSTS("ALLOW_OG_POSTS"),
		LAST_ASKED_OG_PERMISSION("last_asked_og_permission"),
		LAST_ASKED_DECLINED_PERMISSIONS("last_asked_declined_permissions"),
		REPORTED_USERS("reported_users"),
        FRIEND_GRID_MODE("friend_grid_mode"),
		VIBRATION("vibration"),
		CHAT_ENABLE("chat_enabled"),
		;
		
		private String preferenceName;

		Preference(String name)
		{
			preferenceName = name;
		}
		
		public String getName()
		{
			return preferenceName;
		}
	}

}
