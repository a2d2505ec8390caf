/*
 * Abstract fragment that hosts a ViewPager of tabs with a SlidingTabLayout strip above it.
 * onCreateView builds the adapter, lets the subclass fill it through addTabs, then attaches it to
 * the pager and styles the strip. The strip forwards page changes back to this fragment. On each
 * selection, every tab title's selected state is updated, and each page fragment implementing
 * OnTabChangedListener is told whether it is now selected. Back presses return to the first tab
 * before the activity gets them.
 */
package com.drabenex.gamescommon.dashboard.tabs;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.R;
import com.drabenex.tools.navigation.BaseFragmentActivity;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.utils.Utils;
import com.drabenex.widget.slidingtab.SlidingTabLayout;

import org.androidannotations.annotations.EFragment;

@EFragment
public abstract class BaseDashboardTabsFragment<T> extends NavigationFragment<T> implements BaseFragmentActivity.BackPressedCallbacks,
        ViewPager.OnPageChangeListener {

    protected ViewPager pager;
    protected DashboardPagerAdapter adapter;
    protected SlidingTabLayout slidingTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dashboard_tabs_fragment_layout, container, false);
        pager = ((ViewPager)view.findViewById(R.id.pager));
        adapter = new DashboardPagerAdapter(getChildFragmentManager(), getApplicationContext());

        // Tabs must be added before setAdapter, because the pager reads the page count when the
        // adapter is attached.
        addTabs(adapter);

        pager.setAdapter(adapter);
        // Keeps up to four pages on each side of the current one alive, so with five tabs or fewer
        // no page fragment is torn down when switching.
        pager.setOffscreenPageLimit(4);

        slidingTab = (SlidingTabLayout)view.findViewById(R.id.sliding_tabs);
        slidingTab.setOnPageChangeListener(this);
        slidingTab.setCustomTabView(R.layout.dashboard_tabs_badge_item_layout, R.id.tab_text, R.id.tab_image, R.id.tab_badge_container);
        slidingTab.setDividerColors(Color.TRANSPARENT);
        slidingTab.setSelectedIndicatorColors(Color.WHITE);
        slidingTab.setSelectedIndicatorThickness(2);
        slidingTab.setBottomBorderThickness(0);
        slidingTab.setViewPager(pager);
        // Called directly so the first tab's title and fragment start in the selected state
        // without waiting for a page change.
        onPageSelected(0);
        return view;
    }

    protected abstract void addTabs(DashboardPagerAdapter adapter);

    /**
     * Returns null before onCreateView has set the pager, or when the adapter is not a
     * FragmentPagerAdapter.
     */
    public Fragment getFragmentAtPosition(int position){
        return pager != null && pager.getAdapter() instanceof FragmentPagerAdapter ? ((FragmentPagerAdapter)pager.getAdapter()).getItem(position) : null;
    }

    public void scrollToTab(int position) {
        pager.setCurrentItem(position);
    }

    @Override
    public boolean onBackPressedCallback() {
        boolean handled;
        // Consumes the back press only when a later tab is showing, smooth-scrolling to tab 0. On
        // tab 0 it returns false so the press passes on.
        if (pager != null && pager.getCurrentItem() > 0) {
            pager.setCurrentItem(0, true);
            handled = true;
        }else{
            handled = false;
        }

        return handled;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Utils.hideKeyboardFromWindow(getActivity(), slidingTab.getWindowToken());
        // Mark the selected tab and notify each tab fragment of its selection state
        for (int i = 0; i < slidingTab.getTabStrip().getChildCount(); i++) {
            final View selectedTitle = slidingTab.getTabStrip().getChildAt(i);

            OnTabChangedListener tab = null;

            // Fragments are found by the tag format FragmentPagerAdapter gives the pages it adds.
            // A page not yet created, or one not implementing OnTabChangedListener, leaves tab
            // null, and only its title is updated.
            final Object object = getChildFragmentManager().findFragmentByTag(
                    "android:switcher:" + R.id.pager + ":" + i);
            if (object instanceof OnTabChangedListener) {
                tab = (OnTabChangedListener) object;
            }

            if (i == position) {
                if (tab != null) {
                    tab.onSelected();
                }

                selectedTitle.setSelected(true);
            } else {
                if (tab != null) {
                    tab.onDeselected();
                }

                selectedTitle.setSelected(false);
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
