/*
 * Drives a collapsing header above swipeable tab pages: initializeTabs builds the pager from
 * PageItem entries, each page reports its scroll through one of the onScroll callbacks, and
 * processScroll moves the header, parallax view and fading view to match. The shared scrollY field
 * holds how much of the header is visible, and it is pushed into a page through adjustScroll
 * whenever a drag starts, a drag first moves or a page is selected, so pages line up with the
 * header. Subclasses supply the views through the abstract getters and must call initializeTabs
 * before any scroll arrives, since the callbacks read the fields it sets.
 */
package com.drabenex.gamescommon.scrollingtabs;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.drabenex.R;
import com.drabenex.gamescommon.dashboard.tabs.OnTabChangedListener;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.utils.Logger;
import com.drabenex.widget.slidingtab.SlidingTabLayout;
import com.nineoldandroids.animation.ObjectAnimator;

import org.androidannotations.annotations.EFragment;

@EFragment
public abstract class ScrollingTabsFragment<T> extends NavigationFragment<T> implements OnScrollListener, OnTabChangedListener
{

	public static final String TAB_INDEX_ARG = "scrollable_tab_index";

	/**
	 * Visible header height in pixels; starts at the pager_height dimension and is what
	 * adjustScroll hands to each page.
	 */
	private int scrollY;
	/**
	 * Start value of the next fade, so each AlphaAnimation continues from where the previous one
	 * ended; starts at 0.
	 */
	private float lastAlpha;
	private View mFadingView;
	private View mHeader;
	private Toolbar mToolbar;
	private View mParallaxView;
	private PageStripViewPager mViewPager;
	private SlidingTabLayout mSlidingTab;
	private ViewPagerAdapter adapter;
	/**
	 * True while the pager is being dragged; the onScroll callbacks ignore page scrolls during
	 * that time.
	 */
	private boolean isDragging;
	/**
	 * Set when a drag begins and cleared on its first moved pixel, so the page coming into view is
	 * adjusted once per drag.
	 */
	private boolean startedDragging;
	/**
	 * Set while this fragment is deselected, which makes both onScroll callbacks do nothing.
	 */
	private boolean pauseScroll;
	private IScrollingTabsListener mListener;

	/**
	 * Fragments contenido de los tabs, cada uno debe implementar TabHolderScrollingContent
	 */
	private SparseArrayCompat<TabHolderScrollingContent> tabHolderScrollingContent = new SparseArrayCompat<TabHolderScrollingContent>();

	@Override 
	public void onViewCreated(final View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);
		// The toolbar may be absent; the height sums below count a null toolbar as zero.
		mToolbar = (Toolbar) view.findViewById(getToolbarId());
	}

	public void setListener(IScrollingTabsListener listener){
		mListener = listener;
	}

	@Override
	public void onDeselected()
	{
		pauseScroll = true;
	}

	@Override
	public void onSelected()
	{
		pauseScroll = false;
	}

	protected abstract PageStripViewPager getViewPager();

	protected abstract SlidingTabLayout getSlidingTabLayout();

	protected abstract View getParallaxView();

	protected abstract View getFadingView();

	protected abstract View getHeaderView();

	protected void initializeTabs(PageItem... pages)
	{ 
		scrollY = getResources().getDimensionPixelOffset(R.dimen.pager_height);  
		
		mViewPager = getViewPager();
		mSlidingTab = getSlidingTabLayout();
		mParallaxView = getParallaxView();
		mHeader = getHeaderView();
		mFadingView = getFadingView();


		adapter = new ViewPagerAdapter(getChildFragmentManager());

		for (PageItem pageItem : pages)
		{
			adapter.addPage(pageItem);
		}

		mViewPager.setAdapter(adapter);
		// Keeping every page offscreen-alive lets adjustScroll reach any page, not only the
		// current one's neighbours.
		mViewPager.setOffscreenPageLimit(adapter.getCount());
		mSlidingTab.setViewPager(mViewPager);

		mSlidingTab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int state)
			{
				if (state == ViewPager.SCROLL_STATE_DRAGGING)
				{
					isDragging = true;
					startedDragging = true;
					// Only when more than the tab strip is still visible does the current page
					// need re-aligning before a neighbour slides in.
					if (scrollY > mSlidingTab.getHeight())
					{
						TabHolderScrollingContent fragmentContent = tabHolderScrollingContent.valueAt(mViewPager.getCurrentItem());
						fragmentContent.adjustScroll(scrollY);
					}
				}
				else
				{
					isDragging = false;

					if (state == ViewPager.SCROLL_STATE_IDLE)
					{
						// When the pager settles, the current page re-reports its scroll so the
						// header follows that page again.
						TabHolderScrollingContent fragmentContent = tabHolderScrollingContent.valueAt(mViewPager.getCurrentItem());
						fragmentContent.triggerScroll();
					}
				}
			}

			@Override
			public void onPageSelected(int position)
			{
				super.onPageSelected(position);
				TabHolderScrollingContent fragmentContent = tabHolderScrollingContent.valueAt(position);
				fragmentContent.adjustScroll(scrollY);

				notifyPageSelected(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
				// In onPageScrolled, position is the left page; going right the page entering view
				// is position + 1, otherwise it is position itself.
				if (positionOffsetPixels > 0 && startedDragging)
				{
					startedDragging = false;
					TabHolderScrollingContent fragmentContent;
					if (mViewPager.getState() == PageStripViewPager.State.GOING_RIGHT)
					{
						fragmentContent = tabHolderScrollingContent.valueAt(position + 1);
					}
					else
					{
						fragmentContent = tabHolderScrollingContent.valueAt(position);
					}
					fragmentContent.adjustScroll(scrollY);
				}
			}
		});
	}

	private void notifyScroll(float percentage){
		if (mListener != null){
			mListener.onHeaderScrolled(percentage);
		}
	}

	private void notifyPageSelected(int position){
		if (mListener != null){
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, boolean animate, int pageIdx)
	{
		if (!pauseScroll && pageIdx == mViewPager.getCurrentItem() && !isDragging){
			// Distance the header can move up before only the tab strip and toolbar remain, e.g.
			// header 600, tabs 48, toolbar 56 gives 496.
			int maxScrollHeight = mHeader.getHeight() - mSlidingTab.getHeight() - (mToolbar != null?mToolbar.getHeight():0);
			// Past that distance the header is pinned at -496 in the example, scrollY becomes 104
			// and the fade is full.
			if (getScrollY(view) > maxScrollHeight)
			{
				//El usuario seguira scrolleando igual el header deberia quedarse arriba
				translateY(mHeader, -maxScrollHeight, 0);
				scrollY = mSlidingTab.getHeight() + (mToolbar != null?mToolbar.getHeight():0);
				animateAlpha(1f, 0);
				notifyScroll(1f);
			}
			else {
				View firstChild = view.getChildAt(firstVisibleItem);
				if (firstChild != null)
				{
					processScroll(getScrollY(view), maxScrollHeight, animate);
				}		
			}
		}
	}

	@Override
	public void onScroll(ScrollView view, boolean animate, int pageIdx) {
		if (!pauseScroll && pageIdx == mViewPager.getCurrentItem() && !isDragging){
			int maxScrollHeight = mHeader.getHeight() - mSlidingTab.getHeight() - (mToolbar != null?mToolbar.getHeight():0);
			if (view.getScrollY() > maxScrollHeight)
			{
				//El usuario seguira scrolleando igual el header deberia quedarse arriba
				translateY(mHeader, -maxScrollHeight, 0);
				scrollY = mSlidingTab.getHeight() + (mToolbar != null?mToolbar.getHeight():0);
				animateAlpha(1f, 0);
				notifyScroll(1f);
			}
			else {
				View firstChild = view.getChildAt(0);
				if (firstChild != null)
				{
					processScroll(view.getScrollY(), maxScrollHeight, animate);
				}		
			}
		}
	}

	private void processScroll(int viewScrollY, int maxScrollHeight, boolean animate){
		Logger.d("ScrollingTabs","processScroll("+ viewScrollY +", "+ maxScrollHeight +", "+ animate +")");
		// y is the header height still showing; with header 600 and viewScrollY 200 it is 400, so
		// scrollY becomes 400 and the parallax view moves 100, half speed.
		int y = mHeader.getHeight() - viewScrollY ;
		if ( y >= mSlidingTab.getHeight() )
		{ 
			scrollY = y;
			int parallaxY = viewScrollY / 2;

			float y1 = mHeader.getTop();
			float y2 = y1 + maxScrollHeight;
			float y3 = y1 + maxScrollHeight - viewScrollY;

			// The header top cancels out, so alpha is viewScrollY / maxScrollHeight, e.g. 200 /
			// 496, about 0.40.
			float alpha = (y2 - y3) / (y2 - y1);

			Logger.d("ScrollingTabs","firstChildY = "+ viewScrollY);
			Logger.d("ScrollingTabs",alpha + " = ("+ y2 +" - "+ y3 +") / ("+ y2 +" - "+ y1 +")");

			notifyScroll(alpha);

			if (animate)
			{
				translateY(mParallaxView, parallaxY, 200L);
				// Places the header top at scrollY minus its height, -200 in the example, i.e.
				// moved up by exactly the page's scroll.
				translateY(mHeader, -mHeader.getHeight() + scrollY, 200L);
				animateAlpha(alpha, 200);
			}
			else {
				translateY(mParallaxView, parallaxY, 0);
				translateY(mHeader, -mHeader.getHeight() + scrollY, 0);
				animateAlpha(alpha, 0);
			}
		}
		else {
			// When less than the tab strip would show, the header collapses fully and only the tab
			// strip height is kept for the pages.
			scrollY = mSlidingTab.getHeight();
			translateY(mHeader, -maxScrollHeight, 0);
		}	
	}

	private void translateY(View view, int y, long duration)
	{
		// Before Honeycomb the top margin is set instead, which needs FrameLayout.LayoutParams on
		// the view and ignores duration.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
			lp.gravity = Gravity.TOP;
			lp.topMargin = y;
			view.requestLayout();
		}
		else 
		{
			ObjectAnimator animator = ObjectAnimator.ofFloat(view, "y", new float[]{y});
			animator.setDuration(duration);
			animator.start();
		}
	}

	private void animateAlpha(float alpha, int duration)
	{
		if (mFadingView != null)
		{
			// Fill-after below keeps the final alpha on the view once the animation ends.
			mFadingView.setBackgroundColor(getActivity().getResources().getColor(R.color.primary));
			AlphaAnimation animation = new AlphaAnimation(lastAlpha, alpha);

			animation.setFillAfter(true);
			animation.setDuration(duration);
			lastAlpha = alpha;
			mFadingView.startAnimation(animation);
		}
	}

	/**
	 * Estimates the list offset by assuming every row is as tall as the first visible one, plus
	 * the header height once position 0 is off screen; e.g. position 3, top -20, row 100, header
	 * 600 gives 20 + 300 + 600 = 920.
	 */
	public int getScrollY(final AbsListView view) 
	{
		int scrollY = 0;
		View firstChild = view.getChildAt(0);

		if (firstChild != null) 
		{
			int pos = view.getFirstVisiblePosition();
			int top = firstChild.getTop();

			int height = 0;

			if (pos >= 1)
			{
				height = mHeader.getHeight();
			}

			scrollY = -top + firstChild.getHeight() * pos  + height;
		}

		return scrollY;
	}


	/**
	 * onHeaderScrolled receives the same fraction used for the fade, 1 when the header is
	 * collapsed.
	 */
	public interface IScrollingTabsListener
	{
		public void onHeaderScrolled(float percentage);
		public void onPageSelected(int position);
	}

	protected String getFragmentTag(int viewId, int index)
	{
		// For viewId 5 and index 2 this returns android:switcher:5:2.
		return "android:switcher:" + viewId + ":" + index;
	}

	public class ViewPagerAdapter extends FragmentStatePagerAdapter
	{

		private int count = 0;
		private SparseArrayCompat<PageItem> mItems = new SparseArrayCompat<PageItem>();

		public ViewPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		/**
		 * Stores the tab index in the page's arguments under TAB_INDEX_ARG, registers the page in
		 * both arrays under the same index, then advances count; content that is not
		 * TabHolderScrollingContent is rejected with IllegalStateException.
		 */
		public void addPage(PageItem page)
		{

			if (page.content instanceof TabHolderScrollingContent){
				Bundle args = page.content.getArguments();
				if (args == null)
				{
					args = new Bundle();
					page.content.setArguments(args);
				}
				args.putInt(TAB_INDEX_ARG, count);
				tabHolderScrollingContent.put(count, (TabHolderScrollingContent) page.content);
				mItems.put(count++, page);

			}
			else {
				throw new IllegalStateException("El fragment debe implementar TabHolderScrollingContent");
			}
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return mItems.get(position).title;
		}

		@Override
		public int getCount()
		{
			return count;
		}

		@Override
		public Fragment getItem(int position)
		{  
			// Returns the instance passed to addPage, not a new fragment.
			return mItems.get(position).content;
		}

		@Override
		public Parcelable saveState()
		{ 
			return null;
		}
	}

	public class PageItem
	{
		private String title;
		private Fragment content;

		public PageItem(String title, Fragment content)
		{
			this.title = title;
			this.content = content;
		}

		public String getTitle()
		{
			return title;
		}

		public Fragment getContent()
		{
			return content;
		}
	}

}
