/*
 * Keeps bitmaps in an LruCache keyed by string id, weighing each entry in kilobytes, so the
 * constructor's max_size and getSize are both in KB. get, put and clear catch and print
 * exceptions, so get returns null on a miss or a failure.
 */
package com.drabenex.tools.imageloader;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

public class MemoryCacheV2 {
    private LruCache<String, Bitmap> cache;
    
    public int getSize() {
        return cache.size();
    }

    public MemoryCacheV2(int max_size) {
        cache = new LruCache<String, Bitmap>(max_size) {
        	@Override
        	protected int sizeOf(String key, Bitmap bitmap) {
        		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
        			// getByteCount only exists from HONEYCOMB_MR1 on, so older systems use row
        			// bytes times height. Integer division rounds down, so a bitmap under 1024
        			// bytes weighs 0.
        			return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
        		} else {
        			return bitmap.getByteCount() / 1024;
        		}
        	}
		};
    }

    public Bitmap get(String id) {
        Bitmap result = null;
        try {
        	result = cache.get(id);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
    	
        return result;
    }

    public void put(String id, Bitmap bitmap) {       
    	try {
            cache.put(id, bitmap);
		} catch (Throwable e) {
	         e.printStackTrace();
		}
    }

    public void clear() {
    	try {
    		cache.evictAll();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
    }

}
