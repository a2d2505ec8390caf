/*
 * Singleton that decodes bitmaps from resource ids, absolute files or asset paths and keeps each
 * one in a single map until clearCache. The key is the source, plus the scale or height for
 * resized copies. The static helpers map the screen's dpi to a density bucket whose value names
 * the matching folder or file prefix. Each map read and write takes this object's lock, but
 * decoding runs outside it.
 */
package com.drabenex.gamescommon.resources;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.drabenex.utils.Logger;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Picks the density bucket of the screen and loads bitmaps from resources, files and assets,
 * keeping them in a cache until clearCache.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ResourceManager {

    private static final String TAG = "ResourceManager";

    /**
     * Density buckets in increasing order; the value is the folder and file-name prefix.
     */
    public enum ScreenDensity {
        LDPI("ldpi", DisplayMetrics.DENSITY_LOW),
        MDPI("mdpi", DisplayMetrics.DENSITY_MEDIUM),
        HDPI("hdpi", DisplayMetrics.DENSITY_HIGH),
        XHDIP("xhdpi", DisplayMetrics.DENSITY_XHIGH),
        XXHDPI("xxhdpi", DisplayMetrics.DENSITY_XXHIGH);

        private final String value;
        /**
         * Upper dpi bound of the bucket, compared with the display's densityDpi.
         */
        private final int dpi;

        ScreenDensity(String value, int dpi) {
            this.value = value;
            this.dpi = dpi;
        }

        public String getValue() {
            return value;
        }
    }

    @RootContext
    Context mContext;

    private final Map<String, Bitmap> mCache = new HashMap<String, Bitmap>();

    public static ScreenDensity getScreenDensity(Context context) {
        return getScreenDensity(context, ScreenDensity.XXHDPI);
    }

    /**
     * The smallest bucket at or above the screen's dpi (the largest one past xxhdpi), but never
     * above max.
     */
    public static ScreenDensity getScreenDensity(Context context, ScreenDensity max) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        // Kept when the dpi is above every bucket.
        ScreenDensity result = ScreenDensity.XXHDPI;
        // values() follows declaration order, so the first match is the smallest bucket that fits.
        // For example, 213 dpi passes ldpi (120) and mdpi (160) and stops at hdpi (240), while 640
        // dpi matches none and keeps XXHDPI.
        for (ScreenDensity density : ScreenDensity.values()) {
            if (dpi <= density.dpi) {
                result = density;
                break;
            }
        }
        // Capped by ordinal: 320 dpi gives XHDIP, and with max MDPI the result becomes MDPI.
        return result.ordinal() > max.ordinal() ? max : result;
    }

    public static String getResourcePrefix(Context context) {
        return getScreenDensity(context).getValue();
    }

    public static String getResourcePrefix(Context context, ScreenDensity max) {
        return getScreenDensity(context, max).getValue();
    }

    public ScreenDensity getScreenDensity() {
        return getScreenDensity(mContext);
    }

    /**
     * @param name an absolute file path or a path inside the assets
     * @return the image scaled by scale, or null when it can't be read
     */
    public Drawable getDrawable(String name, float scale) {
        // The unscaled bitmap is fetched and cached first, so a scaled request also keeps the
        // original in memory.
        Bitmap bitmap = getBitmap(name);
        if (bitmap == null) {
            return null;
        }
        if (scale != 1.0f) {
            String key = name + "@" + scale;
            Bitmap scaled = getCached(key);
            if (scaled == null) {
                // Each side is rounded and kept at least 1, since createScaledBitmap rejects a
                // zero size: a 101x60 bitmap at 0.5 becomes 51x30, and at 0.001 becomes 1x1.
                scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                putCached(key, scaled);
            }
            bitmap = scaled;
        }
        return new BitmapDrawable(mContext.getResources(), bitmap);
    }

    public Bitmap getBitmap(int resId) {
        // The "res:" prefix keeps resource keys apart from file and asset paths in the same map.
        String key = "res:" + resId;
        Bitmap bitmap = getCached(key);
        // The lookup and the put are separate locked calls, so two threads may both decode the
        // same key; the later put replaces the earlier.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
            putCached(key, bitmap);
        }
        return bitmap;
    }

    /**
     * The resource scaled to the given height, keeping its proportions.
     */
    public Bitmap getBitmap(int resId, int height) {
        // The height is part of the key, so each requested height is cached apart from the plain
        // resource.
        String key = "res:" + resId + ":" + height;
        Bitmap bitmap = getCached(key);
        if (bitmap == null) {
            Bitmap original = BitmapFactory.decodeResource(mContext.getResources(), resId);
            // No scaling when decoding failed, when the height is not positive, or when it already
            // matches; the key then holds the plain decode.
            if (original != null && height > 0 && original.getHeight() != height) {
                // The width keeps the ratio: 200x100 at height 50 gives round(200 * 50 / 100) =
                // 100.
                int width = Math.max(1, Math.round(original.getWidth() * (float) height / original.getHeight()));
                bitmap = Bitmap.createScaledBitmap(original, width, height, true);
            } else {
                bitmap = original;
            }
            putCached(key, bitmap);
        }
        return bitmap;
    }

    /**
     * @param path an absolute file path, or else a path inside the assets
     */
    public Bitmap getBitmap(String path) {
        Bitmap bitmap = getCached(path);
        if (bitmap == null) {
            // Absolute paths are read from the file system; any other path is opened from the
            // assets.
            if (new File(path).isAbsolute()) {
                bitmap = BitmapFactory.decodeFile(path);
            } else {
                InputStream input = null;
                try {
                    input = mContext.getAssets().open(path);
                    bitmap = BitmapFactory.decodeStream(input);
                } catch (IOException e) {
                    Logger.e(TAG, "No se pudo leer " + path + ": " + e.getMessage());
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            // IGNORED
                        }
                    }
                }
            }
            // A failed read leaves bitmap null, which putCached does not store, so the next call
            // tries to read it again.
            putCached(path, bitmap);
        }
        return bitmap;
    }

    public synchronized void clearCache() {
        // Only the map's references are dropped; bitmaps already handed out stay usable.
        mCache.clear();
    }

    private synchronized Bitmap getCached(String key) {
        return mCache.get(key);
    }

    private synchronized void putCached(String key, Bitmap bitmap) {
        // Null decodes are never stored, so failures are not remembered.
        if (bitmap != null) {
            mCache.put(key, bitmap);
        }
    }
}
