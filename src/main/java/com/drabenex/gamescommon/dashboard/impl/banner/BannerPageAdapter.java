/*
 * Pager adapter whose pages are BannerItemView objects kept in a list. addBanners replaces the
 * whole list, building and binding one view per banner DTO. removeBanner and removeAllBanners
 * shrink the list. Each change calls notifyDataSetChanged, after which the pager asks
 * getItemPosition about each page it holds and drops those no longer listed.
 */
package com.drabenex.gamescommon.dashboard.impl.banner;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drabenex.gamescommon.datasource.dto.BannerItemDTO;

import java.util.ArrayList;
import java.util.List;

public class BannerPageAdapter extends PagerAdapter {

	private Context mContext;
	private List<BannerItemView> mBannerViews = new ArrayList<BannerItemView>();

	public BannerPageAdapter(Context context) {
		mContext = context;
	}

	@Override public int getItemPosition(Object object) {
		// Returning the view's current index lets pages that remain keep their place. A removed
		// view gets POSITION_NONE, so the pager destroys it.
		int index = mBannerViews.indexOf(object);
		if (index == -1) {
			index = POSITION_NONE;
		}
		return index;
	}

	@Override public void destroyItem(View container, int position, Object view) {
		((ViewPager) container).removeView((View) view);
	}

	@Override public void finishUpdate(View container) {
	}

	@Override public int getCount() {
		return mBannerViews.size();
	}

	@Override public Object instantiateItem(View container, int position) {
		View view = mBannerViews.get(position);
		((ViewPager) container).addView(view, 0);
		return view;
	}

	@Override public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override public Parcelable saveState() {
		return null;
	}

	@Override public void startUpdate(View container) {
	}

	public BannerItemDTO getBanner(int pageNumber) {
		return mBannerViews.get(pageNumber).getBanner();
	}

	public void addBanners(ListBannerItem bannerItems, BannerItemView.Callbacks bannerItemViewCallbacks) {
		mBannerViews.clear();
		for (BannerItemDTO bannerItem : bannerItems.getBanners()) {
			// Order is the 1-based position found with indexOf, so the third banner gets 3.
			bannerItem.setOrder(bannerItems.getBanners().indexOf(bannerItem) + 1);
			BannerItemView view = BannerItemView_.build(mContext);
			view.bind(bannerItem, bannerItems.getBitmaps().get(bannerItem.getId()));
			// Every view shares the same callbacks, which tell banners apart through getBanner.
			view.setCallbacks(bannerItemViewCallbacks);
			mBannerViews.add(view);
		}
		notifyDataSetChanged();
	}

	public void removeBanner(int position) {
		mBannerViews.remove(position);
		notifyDataSetChanged();
	}
	
	public void removeAllBanners() {
		mBannerViews.clear();
		notifyDataSetChanged();
	}

}
