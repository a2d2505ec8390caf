package com.drabenex.tools.widget;

import android.annotation.SuppressLint;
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
import android.widget.ViewSwitcher;

import com.drabenex.R;
import com.drabenex.tools.utils.RoundedViewCache;

public class RoundedViewSwitcher extends ViewSwitcher {
	private float radius = 0.0f;
	private float radiusPercentage = 0.0f;
	private float borderWidth = 0.0f;
	private int borderColor = 0;

	private RectF rect = new RectF();
	private RoundedViewCache roundedViewCache;

	public RoundedViewSwitcher(Context context) {
		super(context);
		init(null);
	}

	public RoundedViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedView);
			radius = typedArray.getDimension(R.styleable.RoundedView_cornerRadius, 0.0f);
			radiusPercentage = typedArray.getFloat(R.styleable.RoundedView_cornerRadiusPercentage, 0.0f);
			borderWidth = typedArray.getDimension(R.styleable.RoundedView_strokeWidth, 0.0f);
			borderColor = typedArray.getColor(R.styleable.RoundedView_strokeColor, 0);
			typedArray.recycle();
		}

		disableHardwareAcceleration();

		roundedViewCache = new RoundedViewCache();
	}

	/**
	 * Get the percentage of the view size that this container has as radius.
	 * Only applied when the corner radius is 0.
	 * 
	 * @return The percentage of the view size.
	 */
	public float getRadiusPercentage() {
		return radiusPercentage;
	}

	/**
	 * Set the percentage of the view size that this container should have as
	 * radius. Only applied when the corner radius is 0.
	 * 
	 * @param radiusPercentage
	 *            The percentage of the view size to set as the radius.
	 */
	public void setRadiusPercentage(float radiusPercentage) {
		// Clears the fixed radius so the new percentage is applied on the next draw.
		this.radius = 0.0f;
		this.radiusPercentage = radiusPercentage;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Every draw between here and restoreToCount is undone afterwards, leaving the caller's
		// canvas state unchanged.
		int saveCount = canvas.save();

		int w = getWidth();
		int h = getHeight();

		// The computed value is stored in radius, so the percentage is used only while radius is
		// still 0. Example: 20% of min(300, 200) gives a radius of 40.
		if (radius == 0.0f && radiusPercentage != 0.0f) {
			float minDim = Math.min(w, h);
			radius = (radiusPercentage * minDim) / 100.0f;
		}

		// Compute rect size for both cases, with border and without it
		if (borderWidth > 0) {
			// Insets by half the border, because the stroke is centred on the rect edge. With a
			// border of 4 on a 100x100 view, the rect is 2..98.
			rect.set(borderWidth / 2, borderWidth / 2, w - borderWidth / 2, h - borderWidth / 2);
		} else {
			rect.set(0, 0, w, h);
		}

		Pair<Bitmap, Canvas> canvasComponent = getCachedCanvas(w, h);
		canvasComponent.first.eraseColor(Color.TRANSPARENT);

		// Children are drawn into the offscreen bitmap. That bitmap then becomes the shader, so
		// only the rounded rect shows on screen.
		super.dispatchDraw(canvasComponent.second);

		// Create the bitmap shader
		Shader shader = new BitmapShader(canvasComponent.first, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(shader);

		// Draw the rect with the loaded image as shader
		canvas.drawRoundRect(rect, radius, radius, paint);

		// Draw the border on top of the shader, if needed
		if (borderWidth > 0) {
			Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			strokePaint.setStrokeWidth(borderWidth);
			strokePaint.setColor(borderColor);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeJoin(Paint.Join.ROUND);
			strokePaint.setStrokeCap(Paint.Cap.ROUND);

			RectF borderRect = new RectF(borderWidth / 2, borderWidth / 2, w - borderWidth / 2, h - borderWidth / 2);
			canvas.drawRoundRect(borderRect, radius, radius, strokePaint);
		}

		canvas.restoreToCount(saveCount);
	}

	private Pair<Bitmap, Canvas> getCachedCanvas(int w, int h) {
		// One bitmap and canvas pair is kept per width and height, so resizing allocates a new
		// pair instead of reusing the old one.
		String key = w + "," + h;

		Pair<Bitmap, Canvas> pair = roundedViewCache.get(key);

		if (pair == null) {
			Bitmap childrenBitmap;
			Canvas childrenCanvas;

			try {
				childrenBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				childrenCanvas = new Canvas(childrenBitmap);
			} catch (OutOfMemoryError error) {
				roundedViewCache.cleanCache();
				childrenBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				childrenCanvas = new Canvas(childrenBitmap);
			}

			pair = new Pair<Bitmap, Canvas>(childrenBitmap, childrenCanvas);
			roundedViewCache.put(key, pair);
		}

		return pair;
	}

	@SuppressLint("NewApi")
	public void disableHardwareAcceleration() {
		// Layer types exist only from HONEYCOMB; on older versions this does nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}
}
