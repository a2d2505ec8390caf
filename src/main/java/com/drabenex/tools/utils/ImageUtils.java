package com.drabenex.tools.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class ImageUtils {

    /**
     * The centred square of the bitmap with its corners rounded by the given fraction of the
     * side; 0.08f on a 100 px square gives an 8 px radius.
     */
    public static Bitmap getRoundedCornerSquareBitmapPercent(Bitmap bitmap, float percent) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return getRoundedCornerSquareBitmap(bitmap, Math.round(side * percent));
    }

    /**
     * The centred square of the bitmap with its corners rounded by a radius in pixels.
     */
    public static Bitmap getRoundedCornerSquareBitmap(Bitmap bitmap, int radiusPx) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF square = new RectF(0, 0, side, side);
        canvas.drawRoundRect(square, radiusPx, radiusPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side), new Rect(0, 0, side, side), paint);
        return output;
    }
}
