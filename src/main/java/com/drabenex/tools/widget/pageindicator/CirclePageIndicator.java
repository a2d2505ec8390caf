/*
 * Draws one dot per page of a ViewPager and marks the dot of the current page. setViewPager
 * installs this view as the pager's page-change listener and forwards every event to the listener
 * given to setOnPageChangeListener. onPageSelected and setCurrentItem update mCurrentPage and
 * redraw. onMeasure sizes the view from the adapter's page count and the dot size. onDraw centres
 * the row inside whatever size the view receives. The bitmaps, when set, replace the drawn circles
 * and also set the dot size.
 */
package com.drabenex.tools.widget.pageindicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of page dots, centred, the current page's dot marked. The dots are the bitmaps given to
 * setBitmaps, else plain circles (white for the current page, grey for the others).
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private Bitmap mBitmapOn;
    private Bitmap mBitmapOff;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Circle radius in pixels, 4dp; at density 2.0 that is 8px, so a plain dot is 16px wide.
     */
    private final float mRadius;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 4 * getResources().getDisplayMetrics().density;
    }

    /**
     * Only mBitmapOff decides whether bitmaps are used, so when `off` is non-null, `on` must be
     * non-null too. The bitmap sizes feed the measured size, which is why a layout pass is
     * requested as well as a redraw.
     */
    public void setBitmaps(Bitmap on, Bitmap off) {
        mBitmapOn = on;
        mBitmapOff = off;
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        mViewPager = view;
        // The pager keeps a single listener here, which replaces any listener already set on it;
        // outside code gets the events through setOnPageChangeListener.
        mViewPager.setOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Requires setViewPager to have been called first, because mViewPager is used without a
        // null check.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        // A changed page count changes the measured width, so a layout pass is needed as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    private int getPageCount() {
        // Gives 0 with no pager or no adapter; the width then shrinks to the padding and nothing
        // is drawn.
        return mViewPager != null && mViewPager.getAdapter() != null ? mViewPager.getAdapter().getCount() : 0;
    }

    private int getDotWidth() {
        // With bitmaps, the larger of the two bitmaps sets the cell width, so swapping the bitmaps
        // for the current page never shifts the row.
        return mBitmapOff != null ? Math.max(mBitmapOff.getWidth(), mBitmapOn.getWidth()) : (int) (2 * mRadius);
    }

    private int getDotHeight() {
        return mBitmapOff != null ? Math.max(mBitmapOff.getHeight(), mBitmapOn.getHeight()) : (int) (2 * mRadius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Dots are one dot width apart.
        int width = getPaddingLeft() + getPaddingRight() + Math.max(0, 2 * count - 1) * getDotWidth();
        // Height fits one row of dots, with the vertical padding added.
        int height = getPaddingTop() + getPaddingBottom() + getDotHeight();
        // resolveSize keeps the wanted size unless the parent's spec caps it or fixes it.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        int dotWidth = getDotWidth();
        int dotHeight = getDotHeight();
        // Centres the row horizontally; for example, a width of 100, 3 pages and a 16px dot give
        // (100 − 80) / 2 = 10, so the dots start at x = 10, 42 and 74.
        float left = (getWidth() - (2 * count - 1) * dotWidth) / 2f;
        float top = (getHeight() - dotHeight) / 2f;
        for (int i = 0; i < count; i++) {
            float x = left + 2 * i * dotWidth;
            boolean current = i == mCurrentPage;
            if (mBitmapOff != null) {
                Bitmap bitmap = current ? mBitmapOn : mBitmapOff;
                // A bitmap smaller than the cell is centred inside it on both axes.
                canvas.drawBitmap(bitmap, x + (dotWidth - bitmap.getWidth()) / 2f,
                        top + (dotHeight - bitmap.getHeight()) / 2f, null);
            } else {
                mPaint.setColor(current ? Color.WHITE : Color.GRAY);
                // The circle's centre is offset by the radius from the cell's corner, so it fills
                // the cell whose width getDotWidth computes as (int)(2 × radius).
                canvas.drawCircle(x + mRadius, top + mRadius, mRadius, mPaint);
            }
        }
    }
}
