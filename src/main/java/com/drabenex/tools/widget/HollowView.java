/*
 * An image view that, on its first draw with a nonzero measured size, paints a radial alpha mask
 * into a bitmap of that size and shows it as its own image. Pixels within mSolidRadius of the
 * inscribed radius get mCenterAlfa. Beyond that point, alpha rises quadratically to mBorderAlfa at
 * the inscribed circle and stays there outside it. The bitmap is built once and kept, so later
 * size changes reuse the first one.
 */
package com.drabenex.tools.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HollowView extends ImageView {

	int mColor = 0;
	/**
	 * Fraction of the inscribed radius that keeps the centre alpha.
	 */
	float mSolidRadius = 0.85f;
	int mCenterAlfa=0;
	int mBorderAlfa=146;

    private Bitmap mBitmap;

    public HollowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HollowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HollowView(Context context) {
		super(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		double width = getMeasuredWidth();
		double height = getMeasuredHeight();

        if(width != 0 && height != 0) {
        	drawLight(width, height);
        }
	    super.onDraw(canvas);
	}

	private void drawLight(double width, double height) {
        if(mBitmap == null) {
            mBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(mBitmap);

            // The bitmap is attached before it is filled; the pixels are written into it in place
            // afterwards.
            setImageBitmap(mBitmap);
            Paint mPaint = new Paint();
            mPaint.setColor(mColor);

            double maxRadius;

            if (height < width) {
                maxRadius = height / 2;
            } else {
                maxRadius = width / 2;
            }

            // For example, 200 by 100 gives maxRadius 50, solidRadius 42.5 and gradientRadius 7.5.
            double solidRadius = maxRadius * mSolidRadius;

            double gradientRadius = maxRadius - solidRadius;

            int alfaRange = mBorderAlfa - mCenterAlfa;

            // One drawPoint per pixel, so the cost grows with width times height; this happens
            // only on the first draw.
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {

                    double radius = Math.sqrt(Math.pow((width / 2 - i), 2) + Math.pow((height / 2 - j), 2));

                    // Corners outside the inscribed circle are clamped to the border alpha.
                    if (!(radius < maxRadius)) {
                        radius = maxRadius;
                    }

                    int alpha;
                    if (radius < solidRadius) {
                        alpha = mCenterAlfa;
                    } else {
                        // Continuing the example, radius 46.25 is halfway through the band: 0 +
                        // 146 × 0.5² gives alpha 36.
                        alpha = (int) (mCenterAlfa + alfaRange * Math.pow(((radius - solidRadius) / gradientRadius), 2));
                    }
                    // setAlpha replaces only the alpha of mColor, so each pixel keeps mColor's
                    // RGB.
                    mPaint.setAlpha(alpha);

                    c.drawPoint(i, j, mPaint);
                }
            }
        }
	}
	
	
}
