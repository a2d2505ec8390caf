package com.drabenex.gamescommon.datasource;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabenex.tools.utils.AppUtils;
import com.drabenex.utils.Logger;
import com.google.gson.JsonParseException;

import java.util.HashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Manages persistance of the DTOs (Data Transfer Objects) in the application.
 * Provides method to persist, or get persisted DTOs in a singleton controlled cache.
 */
@EBean(scope = EBean.Scope.Singleton)
public class DtoPersistanceManager {

	private static final String LOG_TAG = DtoPersistanceManager.class.getSimpleName();
	/**
	 * Gson parses this into an empty DTO instance, so getDto returns an object with default fields
	 * when nothing is stored.
	 */
	private static String PREFERENCES_DEFAULT_VALUE = "{ }";

	@RootContext
	Context mContext;

	// Cache
	private HashMap<String, Object> mLoadedDtoMap;

	@AfterInject
	public void afterInject() {
		// Must run before any getter. Every method dereferences this map.
		mLoadedDtoMap = new HashMap<String, Object>();
	}

	/**
	 * Each key has its own preferences file named after the key, and the JSON is stored under that
	 * same key. The first result is cached, so later reads never go back to preferences. Parse
	 * errors are not caught here.
	 */
	public <T> T getDto(String key, Class<T> dtoClass) {
		if (!mLoadedDtoMap.containsKey(key)) {
			SharedPreferences preferences = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
			String objectJson = preferences.getString(key, PREFERENCES_DEFAULT_VALUE);
			T returnObject = AppUtils.getGson().fromJson(objectJson, dtoClass);
			mLoadedDtoMap.put(key, returnObject);
		}

		return (T) mLoadedDtoMap.get(key);
	}

	/**
	 * Reads the value stored in preferences and, if present, puts it into the local cache.
	 * Returns the cached value for the key, which is null if nothing was ever stored or cached;
	 * a missing preference does NOT set a null value into the cache.
	 */
	public <T> T getDtoPersisted(String key, Class<T> dtoClass) {
		// Preferences are read again on every call. A stored value replaces the cached one, and a
		// missing value leaves the cache untouched.
		String objectJson = mContext.getSharedPreferences(key, Context.MODE_PRIVATE).getString(key, null);

		if (objectJson != null) {
			T returnObject = AppUtils.getGson().fromJson(objectJson, dtoClass);
			mLoadedDtoMap.put(key, returnObject);
		}

		return (T) mLoadedDtoMap.get(key);
	}

	/**
	 * Obtain value from local cache if present, retrieving it from preferences if not
	 * and returning stored value. If there is no value associated with key, returns null.
	 */
	public <T> T getDtoIfPresent(String key, Class<T> dtoClass) {

		try {
			// Unlike getDto, a missing value is not cached, so preferences are re-read on each
			// call until something is stored.
			if (!mLoadedDtoMap.containsKey(key)) {
				String objectJson = mContext.getSharedPreferences(key, Context.MODE_PRIVATE).getString(key, null);

				if (objectJson != null) {
					T returnObject = AppUtils.getGson().fromJson(objectJson, dtoClass);
					mLoadedDtoMap.put(key, returnObject);
				}
			}

		} catch (JsonParseException e) {

			// After a parse error the key stays uncached and null is returned.
			e.printStackTrace();
			Logger.e(LOG_TAG, "GSON error parseando json de la clase: " + dtoClass.getSimpleName());

		}

		return (T) mLoadedDtoMap.get(key);
	}

	public <T> void persistDto(String key, T object) {
		// The cache is updated first, so readers see the object even if the write below fails.
		// commit() writes synchronously on the calling thread.
		mLoadedDtoMap.put(key, object);
		String objectJson = AppUtils.getGson().toJson(object);

		SharedPreferences preferences = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putString(key, objectJson);
		editor.commit();
	}

	public void removeDto(String key) {
		mLoadedDtoMap.remove(key);
		SharedPreferences preferences = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(key);
		editor.commit();
	}
}
