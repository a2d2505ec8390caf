/*
 * Builds a row of tabs from a ViewPager's adapter and keeps the row in step with the pager.
 * setCustomTabView and the styling setters store settings; setViewPager then rebuilds every tab
 * once in populateTabStrip and installs InternalViewPagerListener as the pager's listener. That
 * listener passes each scroll position and offset to SlidingTabStrip, which slides the indicator
 * between two tabs when it draws. It also shows or hides the managed titles recorded in
 * mManagedTitles, and it forwards every event to the outside listener. Tab settings apply only to
 * tabs built after they are set, so setCustomTabView must come before setViewPager.
 */
package com.drabenex.widget.slidingtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs, one per page of a ViewPager, sharing the width evenly, with a coloured indicator
 * under the current tab that follows the pager's scrolling, dividers between tabs and a bottom
 * border. A tab is a bold TextView with the page title, or the layout given to setCustomTabView,
 * whose text view gets the title and, when the adapter is a SlidingTabPagerInterface, whose image
 * view gets the tab icon and whose badge container gets the page's notification badge. For a
 * SlidingTabPagerAdapter tab that manages its text visibility and has an icon, the title shows
 * only while the tab is selected. Clicking a tab shows its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The scroll view's only child; the tab views are added to this strip.
     */
    private final SlidingTabStrip mTabStrip;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    /**
     * Last scroll state reported by the pager; onPageSelected reads it to tell a selection with
     * scrolling from one without.
     */
    private int mScrollState;

    /**
     * 0 means no custom layout, so each tab is the default bold TextView.
     */
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private int mTabViewImageViewId;
    private int mTabViewBadgeContainerId;

    /**
     * Per tab, the title whose visibility follows the selection, or null.
     */
    private TextView[] mManagedTitles = new TextView[0];

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to the full width, so the weighted tabs share all of
        // it instead of shrinking to their content.
        setFillViewport(true);
        mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabView(int layoutResId, int textViewId, int imageViewId, int badgeContainerId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
        mTabViewImageViewId = imageViewId;
        mTabViewBadgeContainerId = badgeContainerId;
    }

    /**
     * Divider i uses colors[i % length], so a short array repeats; the array must hold at least
     * one colour, or the modulo divides by zero when drawing.
     */
    public void setDividerColors(int... colors) {
        mTabStrip.mDividerColors = colors;
        mTabStrip.invalidate();
    }

    /**
     * The indicator takes colors[position % length], so the colour can change with the selected
     * page.
     */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.mIndicatorColors = colors;
        mTabStrip.invalidate();
    }

    /**
     * @param thickness in dp
     */
    public void setSelectedIndicatorThickness(int thickness) {
        // The dp value is multiplied by the density and truncated; 3dp at density 2.0 gives 6px.
        mTabStrip.mIndicatorThickness = dpToPx(thickness);
        mTabStrip.invalidate();
    }

    /**
     * @param thickness in dp
     */
    public void setBottomBorderThickness(int thickness) {
        mTabStrip.mBottomBorderThickness = dpToPx(thickness);
        mTabStrip.invalidate();
    }

    /**
     * The listener gets the pager's page changes, which this layout takes for itself.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Clearing first lets a second call rebuild the tabs; passing a null pager leaves the
        // strip empty.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null) {
            // This replaces any listener already set on the pager, which is why outside listeners
            // go through setOnPageChangeListener and are called from InternalViewPagerListener.
            viewPager.setOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    public ViewGroup getTabStrip() {
        return mTabStrip;
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        // One slot per page, all null until a tab qualifies below.
        mManagedTitles = new TextView[adapter.getCount()];
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView title;
            if (mTabViewLayoutId != 0) {
                // The strip is passed so that the layout's parameters are parsed, but the view is
                // not attached here; addView below attaches it with its own weights.
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                // The custom layout must contain the text view id, or setText below fails with a
                // NullPointerException.
                title = (TextView) tabView.findViewById(mTabViewTextViewId);
            } else {
                title = createDefaultTabView();
                tabView = title;
            }
            title.setText(adapter.getPageTitle(i));

            if (adapter instanceof SlidingTabPagerInterface) {
                SlidingTabPagerInterface tabs = (SlidingTabPagerInterface) adapter;
                Drawable icon = tabs.getTabDrawable(i);
                ImageView image = (ImageView) tabView.findViewById(mTabViewImageViewId);
                if (image != null) {
                    image.setImageDrawable(icon);
                    // A page without an icon hides the image view completely, so it takes no
                    // space.
                    image.setVisibility(icon != null ? VISIBLE : GONE);
                }
                // A title is managed only when an icon exists, so a tab never ends up with neither
                // an icon nor visible text.
                if (icon != null && adapter instanceof SlidingTabPagerAdapter
                        && ((SlidingTabPagerAdapter) adapter).shouldManageTextVisibility(i)) {
                    mManagedTitles[i] = title;
                }

                View badge = tabs.getNotificationBadge(i);
                ViewGroup badgeContainer = (ViewGroup) tabView.findViewById(mTabViewBadgeContainerId);
                if (badge != null && badgeContainer != null) {
                    // A View can have only one parent, so a badge still attached elsewhere (for
                    // example, from a previous build) is detached first; addView would otherwise
                    // throw.
                    if (badge.getParent() != null) {
                        ((ViewGroup) badge.getParent()).removeView(badge);
                    }
                    badgeContainer.addView(badge);
                }
                // A custom tab view that implements the badge interface receives the badge object
                // as well, after it has been placed in the container.
                if (tabView instanceof SlidingTabBadgeInterface) {
                    ((SlidingTabBadgeInterface) tabView).shouldAnimate(tabs.shouldAnimate(i));
                    if (badge != null) {
                        ((SlidingTabBadgeInterface) tabView).addBadge(badge);
                    }
                }
            }

            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the strip's width.
            mTabStrip.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Puts the indicator and the managed titles on the pager's current page before any page
        // event arrives.
        mTabStrip.onViewPagerPageChanged(mViewPager.getCurrentItem(), 0f);
        updateManagedTitles(mViewPager.getCurrentItem());
    }

    private TextView createDefaultTabView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        int padding = dpToPx(16);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /**
     * Shows the managed title of the selected tab and hides the others; null slots are tabs whose
     * text is not managed.
     */
    private void updateManagedTitles(int selected) {
        for (int i = 0; i < mManagedTitles.length; i++) {
            if (mManagedTitles[i] != null) {
                mManagedTitles[i].setVisibility(i == selected ? VISIBLE : GONE);
            }
        }
    }

    private int dpToPx(int dp) {
        // Truncates toward zero, so 1dp at density 0.75 gives 0px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset is the fraction, from 0 to 1, of the way from page `position` to the
            // next page, and the strip uses it to slide the indicator.
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A selection without scrolling (setCurrentItem without smooth scroll) moves the
            // indicator here.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
            }
            // Titles switch on selection, not while scrolling, so the text of a managed tab
            // appears only once its page is chosen.
            updateManagedTitles(position);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * The tabs' row; draws the bottom border, the dividers and the indicator.
     */
    private static class SlidingTabStrip extends LinearLayout {

        /**
         * Default single colours; the package-private fields are set directly by the enclosing
         * layout's setters.
         */
        int[] mIndicatorColors = {0xFF33B5E5};
        int[] mDividerColors = {0x20000000};
        /**
         * Pixel sizes, with defaults of 3dp and 2dp computed in the constructor.
         */
        int mIndicatorThickness;
        int mBottomBorderThickness;
        private final int mDividerThickness;
        private final Paint mPaint = new Paint();
        /**
         * Page and offset from the last onViewPagerPageChanged call; onDraw turns them into the
         * indicator's position.
         */
        private int mSelectedPosition;
        private float mSelectionOffset;

        SlidingTabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw unless this flag is cleared, and then the border,
            // dividers and indicator would not appear.
            setWillNotDraw(false);
            float density = getResources().getDisplayMetrics().density;
            mIndicatorThickness = (int) (3 * density);
            mBottomBorderThickness = (int) (2 * density);
            // At least 1px, so dividers stay visible on low-density screens where the density
            // truncates to 0.
            mDividerThickness = Math.max(1, (int) density);
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            int childCount = getChildCount();

            mPaint.setColor(Color.argb(0x26, 0, 0, 0));
            // The border spans the full width along the bottom edge, and the indicator is drawn
            // over it afterwards.
            canvas.drawRect(0, height - mBottomBorderThickness, getWidth(), height, mPaint);

            // Skips the indicator when there are no tabs or the stored position is past the last
            // tab.
            if (childCount > 0 && mSelectedPosition < childCount) {
                View selected = getChildAt(mSelectedPosition);
                float left = selected.getLeft();
                float right = selected.getRight();
                // Interpolates between the selected tab and the next one; for example, a tab at
                // 0–100 and the next at 100–200 with an offset of 0.25 give an indicator from 25
                // to 125.
                if (mSelectionOffset > 0f && mSelectedPosition < childCount - 1) {
                    View next = getChildAt(mSelectedPosition + 1);
                    left = mSelectionOffset * next.getLeft() + (1f - mSelectionOffset) * left;
                    right = mSelectionOffset * next.getRight() + (1f - mSelectionOffset) * right;
                }
                // The colour follows the selected page even mid-scroll; it switches when the
                // position changes, not gradually.
                mPaint.setColor(mIndicatorColors[mSelectedPosition % mIndicatorColors.length]);
                canvas.drawRect(left, height - mIndicatorThickness, right, height, mPaint);
            }

            // Dividers take the middle half of the height.
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                mPaint.setColor(mDividerColors[i % mDividerColors.length]);
                // Each divider sits at the right edge of a tab, on every tab except the last; with
                // a height of 48 it spans from 12 to 36.
                canvas.drawRect(child.getRight(), height / 4, child.getRight() + mDividerThickness,
                        height - height / 4, mPaint);
            }
        }
    }
}
