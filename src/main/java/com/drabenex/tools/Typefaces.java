/*
 * Caches Typeface objects in one static map keyed by path, shared by the asset and file loaders; a
 * lookup creates the typeface on first request and returns that same instance after, until
 * removeFromCache drops it.
 */
package com.drabenex.tools;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads each font once, from the assets or from a file, and keeps it by its path.
 */
public class Typefaces {

	private static final Map<String, Typeface> sCache = new HashMap<String, Typeface>();

	public static Typeface get(Context context, String assetPath) {
		// The lock makes the lookup and the put one step, so two threads cannot both create the
		// same font.
		synchronized (sCache) {
			Typeface typeface = sCache.get(assetPath);
			if (typeface == null) {
				typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
				sCache.put(assetPath, typeface);
			}
			return typeface;
		}
	}

	public static Typeface get(String filePath) {
		synchronized (sCache) {
			Typeface typeface = sCache.get(filePath);
			if (typeface == null) {
				typeface = Typeface.createFromFile(filePath);
				sCache.put(filePath, typeface);
			}
			return typeface;
		}
	}

	public static void removeFromCache(String path) {
		synchronized (sCache) {
			sCache.remove(path);
		}
	}
}
