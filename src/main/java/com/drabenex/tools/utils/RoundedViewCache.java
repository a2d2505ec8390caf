/*
 * Keeps rounded bitmaps with their canvases in one static map shared by every instance, keyed by a
 * hash string.
 */
package com.drabenex.tools.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

public class RoundedViewCache {

	private static Map<String, Pair<Bitmap, Canvas>> mRoundedCache;
	
	
	public RoundedViewCache() {
		if (mRoundedCache == null) {
			mRoundedCache = new HashMap<String, Pair<Bitmap, Canvas>>();
		}
	}
	
	
	public Pair<Bitmap, Canvas> get(String hash) {
		return mRoundedCache.get(hash);
	}
	
	
	public void put(String hash, Pair<Bitmap, Canvas> imagePair) {
		// Once 11 entries exist the whole map is emptied before adding, so it never holds more
		// than 11.
		if (mRoundedCache.size() > 10) {
			cleanCache();
		}
		
		mRoundedCache.put(hash, imagePair);
	}
	
	
	public void cleanCache() {
		for (Pair<Bitmap, Canvas> imagePair : mRoundedCache.values()) {
			// Recycled bitmaps are unusable, so pairs fetched earlier through get must not be
			// drawn after a clean.
			if (imagePair.first != null && !imagePair.first.isRecycled()) {
				imagePair.first.recycle();
			}
		}
		
		mRoundedCache.clear();
	}
	
}
