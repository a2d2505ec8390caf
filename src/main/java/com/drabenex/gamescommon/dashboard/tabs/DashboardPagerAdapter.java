/*
 * Pager adapter backed by an ordered list of DashboardPageItem, where a tab's position is its
 * index in the list. Each getter reads the item at that position for the pager and the sliding tab
 * strip: title, page fragment, icon, badge view, and the animation and text-visibility flags.
 * Items are only appended, so tabs appear in the order addTab is called.
 */
package com.drabenex.gamescommon.dashboard.tabs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.drabenex.widget.slidingtab.SlidingTabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DashboardPagerAdapter extends SlidingTabPagerAdapter {

    Context mContext;

    /**
     * Positions passed to the getters must be below items.size(); otherwise List.get throws
     * IndexOutOfBoundsException.
     */
    List<DashboardPageItem> items = new ArrayList<DashboardPageItem>();

    public DashboardPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }


    public void addTab(DashboardPageItem pageItem){
        items.add(pageItem);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).label;
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position).page;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Drawable getTabDrawable(int position) {
        int tabIcon = items.get(position).icon;
        // An icon of 0 or less means no icon and yields null. A positive value is loaded as a
        // drawable resource id through the context given at construction.
        return tabIcon > 0 ? mContext.getResources().getDrawable(tabIcon) : null;
    }

    @Override
    public View getNotificationBadge(int position) {
        return items.get(position).badge;
    }

    @Override
    public boolean shouldAnimate(int position) {
        return items.get(position).shouldAnimate;
    }

    @Override
    public boolean shouldManageTextVisibility(int position) {
        return items.get(position).shouldManageTextVisibility;
    }


    /**
     * Unless a constructor sets them, badge is null, shouldAnimate is false and
     * shouldManageTextVisibility is true.
     */
    public static class DashboardPageItem {
        private int     icon;
        private String  label;
        private Fragment    page;
        private View    badge;
        private boolean shouldAnimate;
        private boolean shouldManageTextVisibility = true;

        public DashboardPageItem(int icon, String label, Fragment page){
            this.icon = icon;
            this.label = label;
            this.page = page;
        }
        public DashboardPageItem(int icon, String label, Fragment page, boolean shouldManageTextVisibility){
            this.icon = icon;
            this.label = label;
            this.page = page;
            this.shouldManageTextVisibility = shouldManageTextVisibility;
        }
        /**
         * Chains through the five-argument form with shouldAnimate false, then overrides the
         * text-visibility default.
         */
        public DashboardPageItem(int icon, String label, boolean shouldManageTextVisibility, Fragment page, View badge){
            this(icon, label, page, badge, false);
            this.shouldManageTextVisibility = shouldManageTextVisibility;
        }

        public DashboardPageItem(int icon, String label, Fragment page, View badge){
            this(icon, label, page, badge, false);
        }

        /**
         * Builds on the three-argument form, so only badge and shouldAnimate are set here and text
         * visibility stays true.
         */
        public DashboardPageItem(int icon, String label, Fragment page, View badge, boolean shouldAnimate){
            this(icon, label, page);
            this.badge = badge;
            this.shouldAnimate = shouldAnimate;
        }
	}
}
