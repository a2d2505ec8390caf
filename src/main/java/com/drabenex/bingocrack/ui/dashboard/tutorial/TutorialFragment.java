/*
 * Hosts the four-page tutorial: a ViewPager whose adapter builds the welcome, bingo-type, cards
 * and power-ups pages, a circle indicator bound to it, arrow buttons and a back button.
 * mCurrentPage is updated when a page is selected and decides which arrows show and whether back
 * is visible. The first-time flag in the arguments hides the back button until the last page;
 * otherwise the button always shows. The auto-daub cost is read in onCreate and passed to the
 * cards page.
 */
package com.drabenex.bingocrack.ui.dashboard.tutorial;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.drabenex.R;
import com.drabenex.bingocrack.analytics.priority2.SkipTutorialEvent;
import com.drabenex.bingocrack.datasource.BingoDataSource;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.widget.pageindicator.CirclePageIndicator;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class TutorialFragment extends Fragment{

	@Bean
	AnalyticsLogger mAnalyticsLogger;


	/**
	 * Must match the cases in TabPagerAdapter.getItem; an index outside 0 to 3 yields a null page.
	 */
	private static final int PAGES = 4;
	ViewPager pager;
	private int mCurrentPage = 0;
	private CirclePageIndicator mPageIndicator;
	private int mAutoDaubCost;
	private Button mBtnBack;

	private static final String IS_FIRST_TIME = "FirstTime";
	private static final String COST_KEY = "cost";

	@Bean
	BingoDataSource mBingoDataSource;

	@Bean
	SoundManager mSoundManager;

	public static Fragment getNewFragment(boolean firstTime) {
		Fragment f = new TutorialFragment_();
		Bundle bundle = new Bundle();
		bundle.putBoolean(IS_FIRST_TIME, firstTime);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cost comes from the first lounge's getAutodaub_cost(1) when the lounge cache exists,
		// otherwise from the state written in onSaveInstanceState; with neither, it stays 0.
		if (mBingoDataSource.getLoungesCache() != null)
			mAutoDaubCost = mBingoDataSource.getLoungesCache().getLounges().get(0).getAutodaub_cost(1);
		else if (savedInstanceState != null)
			mAutoDaubCost = savedInstanceState.getInt(COST_KEY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tutorial_fragment, container, false);

		// Populate the pager
		pager = (ViewPager) v.findViewById(R.id.tutorial_pager);
		// Uses the child fragment manager because the pages are nested inside this fragment.
		pager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));

		mBtnBack = (Button) v.findViewById(R.id.button_back);
		mBtnBack.setOnClickListener(mButtonBackListener);
		
		// Sets the starting back-button state; onPageSelected works it out again on every page
		// change.
		if(getArguments().getBoolean(IS_FIRST_TIME)) {
			mBtnBack.setVisibility(View.GONE);
		} else {
			mBtnBack.setVisibility(View.VISIBLE);
		}

		// Creates the paginator
		mPageIndicator = (CirclePageIndicator) v
				.findViewById(R.id.tutorial_indicator);
		// Page changes are received through the indicator, which is bound to the pager a few lines
		// below.
		mPageIndicator.setOnPageChangeListener(new PagerOnPageChangeListener());

		// Sets the selected and unselected dot bitmaps
		mPageIndicator.setBitmaps(
				((BitmapDrawable) getResources().getDrawable(R.drawable.paginador_on)).getBitmap(),
				((BitmapDrawable) getResources().getDrawable(R.drawable.paginador_off)).getBitmap());

		// Binds the indicator to the pager
		mPageIndicator.setViewPager(pager);

		v.findViewById(R.id.left_arrow).setOnClickListener(mLeftRowListener);
		v.findViewById(R.id.right_arrow).setOnClickListener(mRightRowListener);

		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(COST_KEY, mAutoDaubCost);
	}

	@Override
	public void onResume() {
		// Runs after onCreateView, so getView() is non-null when checkArrows uses it.
		checkArrows();
		super.onResume();
	}

	/**
	 * Hides the left arrow on page 0 and the right arrow on page 3 (PAGES - 1). A GONE arrow takes
	 * no clicks, so the arrow listeners never ask for page -1 or 4.
	 */
	private void checkArrows() {
		if (mCurrentPage == 0)
			getView().findViewById(R.id.left_arrow).setVisibility(View.GONE);
		else
			getView().findViewById(R.id.left_arrow).setVisibility(View.VISIBLE);

		if (mCurrentPage == (PAGES - 1))
			getView().findViewById(R.id.right_arrow).setVisibility(View.GONE);
		else
			getView().findViewById(R.id.right_arrow).setVisibility(View.VISIBLE);
	}

    private void analyticsSkipTutorialEvent() {
        mAnalyticsLogger.tagEvent(new SkipTutorialEvent());
    }

	private class PagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			mSoundManager.play(R.raw.sfx_scroll);
			mCurrentPage = position;
			checkArrows();

			// Example for a first visit: positions 0 to 2 hide the back button, and position 3
			// gives 3+1 == PAGES and shows it. On later visits it is always visible.
			if(getArguments().getBoolean(IS_FIRST_TIME) && (position + 1) != PAGES ) {
				mBtnBack.setVisibility(View.GONE);
			} else {
				mBtnBack.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	private class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			// Stays null for an index outside 0 to 3.
			Fragment t = null;
			switch (index) {
			case 0:
				t = TutorialWelcomeFragment.getNewFragment();
				break;
			case 1:
				t = TutorialBingoTypeFragment.getNewFragment();
				break;
			case 2:
				t = TutorialCardsFragment.getNewFragment(mAutoDaubCost);
				break;
			case 3:
				t = TutorialPowerUpsFragment.getNewFragment();
				break;
			}
			return t;
		}

		@Override
		public int getCount() {
			return PAGES;
		}

	}

	private View.OnClickListener mLeftRowListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Asks the indicator for the neighbouring page; mCurrentPage itself only changes when
			// onPageSelected reports the new position.
			mPageIndicator.setCurrentItem(mCurrentPage - 1);
		}

	};

	private View.OnClickListener mRightRowListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mPageIndicator.setCurrentItem(mCurrentPage + 1);
		}

	};

	private View.OnClickListener mButtonBackListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Plays the done sound, logs a skip-tutorial event, then pops the back stack to leave
			// the tutorial.
			mSoundManager.play(R.raw.sfx_boton_done);
            analyticsSkipTutorialEvent();
			getFragmentManager().popBackStack();
		}

	};
	
}
