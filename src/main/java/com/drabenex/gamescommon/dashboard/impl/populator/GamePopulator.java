/*
 * Creates and fills the views the dashboard list shows: game rows, section titles, suggested
 * opponents, a Facebook row, free games and a banner slide show. The new… methods create each kind
 * of view, and the populate and configure methods fill an existing one. The banner view filled
 * last is kept, so the start and stop slide show methods act on it. The touch listeners and action
 * provider are handed to that view only inside populateBanners, so they must be set before that
 * call.
 */
package com.drabenex.gamescommon.dashboard.impl.populator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.dashboard.impl.BaseDashboardItemView;
import com.drabenex.gamescommon.dashboard.impl.FacebookSimpleItemView;
import com.drabenex.gamescommon.dashboard.impl.ListSuggestedOpponent;
import com.drabenex.gamescommon.dashboard.impl.SuggestedOpponentView;
import com.drabenex.gamescommon.dashboard.impl.adapter.DashboardListAdapter;
import com.drabenex.gamescommon.dashboard.impl.adapter.IDashboardListPopulator;
import com.drabenex.gamescommon.dashboard.impl.banner.BannerActionProvider;
import com.drabenex.gamescommon.dashboard.impl.banner.BannerAutoScrollViewPager;
import com.drabenex.gamescommon.dashboard.impl.banner.BannerSlideShow;
import com.drabenex.gamescommon.dashboard.impl.banner.BannerSlideShow_;
import com.drabenex.gamescommon.dashboard.impl.banner.ListBannerItem;
import com.drabenex.gamescommon.dashboard.impl.converter.IGameSectionConvertable;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.tools.widget.adapter.ListItem;
import com.drabenex.tools.widget.adapter.ListSection;
import com.drabenex.tools.widget.dashboard.MoreFreeGamesView;

public class GamePopulator<T extends IGamePopulable & IGameSectionConvertable> implements IDashboardListPopulator<T>{

	/**
	 * Handed to every game and suggested-opponent view this class fills, to report a tap on a
	 * user's image. It stays null when the no-argument constructor is used.
	 */
	private IPopulatorImageClickListener mImageClickListener;
	private BannerActionProvider mBannerActionProvider;
	
	/**
	 * Set by populateBanners and read by the start and stop methods. It is null until
	 * populateBanners first runs.
	 */
	private BannerSlideShow mBannerSlideShow;
	
	private View.OnTouchListener mBannerTouchListener;
	private BannerAutoScrollViewPager.OnInterceptTouchEventListener mBannerOnInterceptTouchListener;
		
	public GamePopulator() {}

	public GamePopulator(IPopulatorImageClickListener mImageClickListener) {
		super();
		this.mImageClickListener = mImageClickListener;
	}
	
	/**
	 * No header is offered, which matches newHeaderView returning null and populateHeader doing
	 * nothing.
	 */
	@Override
	public boolean hasHeaderView() {
		return false;
	}
	
	@Override
	public View newBannerView(Context context, ViewGroup parentView) {
		return BannerSlideShow_.build(context);
	}

	@Override
	public View newHeaderView(Context context) {
		return null;
	}

	@Override
	public boolean hasSuggestedOpponentsView() {
		return false;
	}
	
	@Override
	public boolean hasMoreFreeGamesView() {
		return false;
	}

	@Override
	public View newSectionView(Context context) {
		return LayoutInflater.from(context).inflate(R.layout.dashboard_section_layout, null);
	}

	@Override
	public BaseDashboardItemView<T> newItemView(Context context) {
		return new BaseDashboardItemView<T>(context);
	}

	@Override
	public View newSuggestedOpponentView(Context context) {
		return new SuggestedOpponentView(context);
	}

	@Override
	public View newFacebookSimpleItemView(Context context) {
		return new FacebookSimpleItemView(context);
	}

	@Override
	public View newFreeGameItemView(Context context) {
		return new MoreFreeGamesView(context);
	}

	@Override
	public void populateHeader(View headerView) {}

	@Override
	public void populateSection(View sectionView, ListSection<?> listSection) {
		// Maps the section type to a title: 0 is your move, 1 is pending approval, 2 is their move
		// and 4 is suggested opponents. Any other value, 3 included, shows finished games.
		int res;
		switch (listSection.getSectionType()){
		case 0:
			res = R.string.your_move;
			break;
		case 1:
			res = R.string.pending_approval;
			break;
		case 2:
			res = R.string.their_move;
			break;
		case 4:
			res = R.string.suggested_opponent_plural;
			break;
		default:
			res =  R.string.finished_games;	
		}
		((TextView)sectionView.findViewById(R.id.section_text_view)).setText(res);
	}

	@Override
	public void populateSuggestedOpponent(BaseAdapter adapter, View itemView, ListSuggestedOpponent friend) {
		// Views of any other class are left untouched.
		if (itemView instanceof SuggestedOpponentView) {
			SuggestedOpponentView suggestedOpponentView = (SuggestedOpponentView)itemView;
			suggestedOpponentView.populateView(friend.getItem(), mImageClickListener);
		}
	}

	@Override
	public void populateItem(BaseAdapter adapter, View itemView, ListItem<T> item) {
		if (itemView instanceof BaseDashboardItemView<?>) {
			// The instanceof test cannot check the type argument, so this unchecked cast assumes
			// the view holds items of type T.
			BaseDashboardItemView<T> itemBaseDashboardItemView  = (BaseDashboardItemView<T>)itemView;
			itemBaseDashboardItemView.populateView(item.getItem(), mImageClickListener);
		}
	}

	@Override
	public void configureFirstItemBackground(View itemView){
		// The divider is visible on first and default rows and hidden on last and single rows.
		itemView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
	}
	
	@Override
	public void configureLastItemBackground(View itemView){
		itemView.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void configureSingleItemBackground(View itemView){
		itemView.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void configureDefaultItemBackground(View itemView){
		itemView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
	}

	/**
	 * Casts without checking, so the view must have been made by newFacebookSimpleItemView.
	 */
	@Override
	public void populateFacebookSimpleItem(View facebookItemView) {
		((FacebookSimpleItemView)facebookItemView).populateView();
	}

	@Override
	public void populateBanners(final DashboardListAdapter<T> adapter, View view, ListBannerItem bannersList) {
		// Casting null yields null, so the check below skips a missing view instead of throwing.
		mBannerSlideShow = (BannerSlideShow) view;
		if (mBannerSlideShow != null) {
			mBannerSlideShow.displayBanners(bannersList);
			// When the slide show has nothing to show, the adapter drops its banner rows and
			// refreshes the list, so the empty banner disappears.
			mBannerSlideShow.setOnNoBannersToShowListener(new BannerSlideShow.BannerSlideShowListener() {
				
				@Override
				public void onNoBannersToShow() {
					adapter.removeBannerItems();
					adapter.notifyDataSetChanged();
				}
			});
			// These three values are read at this point, so setters called afterwards only affect
			// the next populateBanners call.
			mBannerSlideShow.setBannerActionProvider(mBannerActionProvider);
			mBannerSlideShow.setBannerOnTouchListener(mBannerTouchListener);
			mBannerSlideShow.setOnInterceptTouchListener(mBannerOnInterceptTouchListener);
		}
	}

	@Override
	public void startBannerSlideShow() {
		// Does nothing before a banner view has been populated or while it is already sliding, so
		// repeated calls don't restart it.
		if ((mBannerSlideShow != null) && (!mBannerSlideShow.isSliding())){
			mBannerSlideShow.startAutoSlide();
		} 
	}

	@Override
	public void stopBannerSlideShow() {
		if ((mBannerSlideShow != null) && (mBannerSlideShow.isSliding())){
			mBannerSlideShow.stopAutoSlide();
		}
	}

	public void setBannerTouchListener(View.OnTouchListener bannerTouchListener){
		mBannerTouchListener = bannerTouchListener;
	}
	
	public void setBannerOnInterceptTouchListener(BannerAutoScrollViewPager.OnInterceptTouchEventListener onInterceptTouchListener) {
		mBannerOnInterceptTouchListener = onInterceptTouchListener;
	}

	public void setBannerActionProvider(BannerActionProvider bannerActionProvider) {
		this.mBannerActionProvider = bannerActionProvider;
	}

	/**
	 * Callback for a tap on a user's image in a game row or a suggested-opponent row.
	 */
	public interface IPopulatorImageClickListener{
		void onListItemImageClicked(UserDTO userDTO);
	}

	
}
