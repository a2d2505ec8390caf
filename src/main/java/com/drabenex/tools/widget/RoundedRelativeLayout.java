/*
 * A relative layout that clips its children to a rounded rectangle and can draw an outer and an
 * inner border. Children are drawn into an off-screen bitmap that the RoundedViewCache keeps per
 * size. That bitmap is painted through a BitmapShader into a round rect on the real canvas, and
 * the borders are then stroked on top. The corner radius is either a fixed dimension or, when that
 * is zero, a percentage of the smaller side worked out on first draw and then kept. Every
 * constructor forces a software layer.
 */
package com.drabenex.tools.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import com.drabenex.R;
import com.drabenex.tools.utils.RoundedViewCache;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class RoundedRelativeLayout extends RelativeLayout {

    /**
     * Holds the off-screen bitmap and canvas pairs for this view, keyed by size.
     */
    private RoundedViewCache roundedViewCache;
    /**
     * A value of 0 means the radius should be derived from radiusPercentage at draw time.
     */
    private float radius = 0;
    private float radiusPercentage = 0;
    private float borderWidth = 0;
    private int borderColor = 0;
    private float interiorBorderWidth = 0;
    private int interiorBorderColor = 0;
    private RectF rect = new RectF();


    public RoundedRelativeLayout(Context context) {
        super(context);
        init(null);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RoundedRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedView);
            this.radius = typedArray.getDimension(R.styleable.RoundedView_cornerRadius, 0);
            this.radiusPercentage = typedArray.getFloat(R.styleable.RoundedView_cornerRadiusPercentage, 0);
            this.borderWidth = typedArray.getDimension(R.styleable.RoundedView_strokeWidth, 0);
            this.borderColor = typedArray.getColor(R.styleable.RoundedView_strokeColor, 0);
            this.interiorBorderWidth = typedArray.getDimension(R.styleable.RoundedView_interiorBorderWidth, 0);
            this.interiorBorderColor = typedArray.getColor(R.styleable.RoundedView_interiorBorderColor, 0);
            typedArray.recycle();
        }
        disableHardwareAcceleration();
        this.roundedViewCache = new RoundedViewCache();
    }

    /**
     * Clearing radius makes the next draw recompute it from the new percentage. No invalidate is
     * issued, so a redraw must come from elsewhere.
     */
    public void setRadiusPercentage(float radiusPercentage) {
        radius = 0;
        this.radiusPercentage = radiusPercentage;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int saveCount = canvas.save();

        int w = getWidth();
        int h = getHeight();
        // For example, 200 by 100 at 25 gives 100 × 25 / 100 = 25 px. Once set, radius is nonzero,
        // so later size changes keep that value.
        if (radius == 0 && radiusPercentage != 0) {
            float size = Math.min(w, h);
            radius = (size * radiusPercentage) / 100;
        }
        // The fill is inset by half the border width so it lines up with the centre of the stroke;
        // a 4 px border gives a rect from 2 to w − 2.
        if (borderWidth > 0) {
            rect.set(borderWidth / 2, borderWidth / 2, w - (borderWidth / 2), h - (borderWidth / 2));
        } else {
            rect.set(0, 0, w, h);
        }

        Pair<Bitmap, Canvas> canvasComponent = getCachedCanvas(w, h);
        Canvas childrenCanvas = canvasComponent.second;
        // The cached bitmap still holds the previous frame, so it is cleared before the children
        // draw into it again.
        canvasComponent.first.eraseColor(Color.TRANSPARENT);

        super.dispatchDraw(childrenCanvas);

        Shader shader = new BitmapShader(canvasComponent.first, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(shader);
        // The bitmap matches the view size, so the shader maps child pixels one to one, and only
        // the round-rect area is shown.
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (borderWidth > 0) {
            drawBorder(canvas, borderWidth, borderColor, borderWidth / 2, w, h);
            if (interiorBorderWidth > 0) {
                // The interior stroke is centred at borderWidth − interiorBorderWidth/2, so it
                // covers the innermost interiorBorderWidth pixels of the outer band, which spans 0
                // to borderWidth. It is drawn only when an outer border exists.
                drawBorder(canvas, interiorBorderWidth, interiorBorderColor, borderWidth - (interiorBorderWidth / 2), w, h);
            }
        }

        canvas.restoreToCount(saveCount);
    }

    /**
     * Each ring uses the same corner radius as the fill, whatever its position.
     */
    private void drawBorder(Canvas canvas, float borderWidth, int borderColor, float position, float w, float h) {

        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth(borderWidth);
        strokePaint.setColor(borderColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        RectF rect = new RectF(position, position, w - position, h - position);
        canvas.drawRoundRect(rect, radius, radius, strokePaint);

    }


    /**
     * The key is "w,h". On a miss, an ARGB_8888 bitmap and its canvas are created and stored. If
     * allocation throws OutOfMemoryError, the cache is cleared and the allocation is tried once
     * more; a second failure propagates.
     */
    private Pair<Bitmap, Canvas> getCachedCanvas(int w, int h) {
        String key = w + "," + h;
        Pair<Bitmap, Canvas> pair = roundedViewCache.get(key);
        Bitmap childrenBitmap;
        Canvas childrenCanvas;
        if (pair == null) {
            try {
                childrenBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                childrenCanvas = new Canvas(childrenBitmap);
            } catch (OutOfMemoryError e) {
                roundedViewCache.cleanCache();
                childrenBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                childrenCanvas = new Canvas(childrenBitmap);
            }
            pair = new Pair<Bitmap, Canvas>(childrenBitmap, childrenCanvas);
            roundedViewCache.put(key, pair);

        }
        return pair;
    }

    /**
     * setLayerType exists only from Honeycomb onward, so older versions skip the call.
     */
    @SuppressLint("NewApi")
    public void disableHardwareAcceleration() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }


}
