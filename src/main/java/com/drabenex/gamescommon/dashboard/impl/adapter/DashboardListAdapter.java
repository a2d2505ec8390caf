/*
 * Flattens game sections, suggested opponents and several marker rows into one ListView list, with
 * an optional banner row at the top. setItems fills mItems, and getItem shifts positions by one
 * while banners show. getItemViewType maps each entry to a row type from 0 to 7. getView then asks
 * the IDashboardListPopulator to create and fill a view for that type. Row backgrounds depend on
 * the types of neighbouring rows.
 */
package com.drabenex.gamescommon.dashboard.impl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabenex.R;
import com.drabenex.gamescommon.dashboard.impl.DashboardListItemType;
import com.drabenex.gamescommon.dashboard.impl.ListSuggestedOpponent;
import com.drabenex.gamescommon.dashboard.impl.banner.ListBannerItem;
import com.drabenex.gamescommon.dashboard.impl.banner.filter.BannerFilter;
import com.drabenex.gamescommon.dashboard.impl.converter.IGameSectionConvertable;
import com.drabenex.gamescommon.dashboard.impl.populator.IGamePopulable;
import com.drabenex.gamescommon.datasource.dto.BannerItemDTO;
import com.drabenex.tools.widget.adapter.ListItem;
import com.drabenex.tools.widget.adapter.ListSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DashboardListAdapter<T extends IGameSectionConvertable & IGamePopulable> extends BaseAdapter {

    protected IDashboardListPopulator<T> mListPopulator;
    protected Context mContext;
    /**
     * Holds ListSection rows, ListItem rows (including ListSuggestedOpponent) and Integer markers
     * for rows with no data. The banner row is kept apart in mBannerItem.
     */
    protected List<Object> mItems;
    protected ListBannerItem mBannerItem;

    public DashboardListAdapter(Context context, IDashboardListPopulator<T> listPopulator) {
        mContext = context;
        mListPopulator = listPopulator;
        mItems = new ArrayList<Object>();
        mBannerItem = new ListBannerItem(context.getResources().getInteger(R.integer.max_banners_limit));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Only game items (1), suggested opponents (4), the Facebook row (5) and the banner (7) take
     * clicks. Headers and the free-games row do not.
     */
    @Override
    public boolean isEnabled(int position) {
        int itemViewType = getItemViewType(position);
        return itemViewType == 1
                || itemViewType == 5
                || itemViewType == 4
                || itemViewType == 7;
    }

    /**
     * The banner adds one row in front of mItems. For example, 5 entries with banners showing give
     * 6 rows.
     */
    @Override
    public int getCount() {
        int count = 0;

        if (mBannerItem.hasBannersToShow()) {
            count++;
        }

        return mItems.size() + count;
    }

    /**
     * While banners show, position 0 is the banner and later positions step back by one, so
     * position 3 reads mItems.get(2).
     */
    @Override
    public Object getItem(int position) {
        Object item;

        if (mBannerItem.hasBannersToShow()) {
            if (position == 0) {
                item = mBannerItem;
            } else {
                item = mItems.get(position - 1);
            }
        } else {
            item = mItems.get(position);
        }

        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rebuilds the list in display order: optional header, the suggested block, each section with
     * its items, then free games. sections must not be null, and suggestedOpponents may be null or
     * empty to skip its block.
     */
    public void setItems(List<ListSection<T>> sections, List<ListSuggestedOpponent> suggestedOpponents) {
        mItems.clear();

        // Integer markers stand for rows without a backing item: 2 header, 3 suggested section, 5 facebook item, 6 free games
        if (mListPopulator.hasHeaderView()) {
            mItems.add(Integer.valueOf(2));
        }

        if (mListPopulator.hasSuggestedOpponentsView() && suggestedOpponents != null && suggestedOpponents.size() > 0) {
            // The suggested block opens with its own header and the Facebook row, ahead of the
            // opponents.
            mItems.add(Integer.valueOf(3));
            mItems.add(Integer.valueOf(5));
            for (ListSuggestedOpponent item : suggestedOpponents) {
                mItems.add(item);
            }
        }

        for (ListSection<T> section : sections) {
            if (section.isShowSectionView()) {
                mItems.add(section);
            }
            for (ListItem<T> item : section.getSectionItems()) {
                mItems.add(item);
            }
        }

        // The free-games row is added whenever there is at least one section, even if every
        // section is empty.
        if (mListPopulator.hasMoreFreeGamesView() && !sections.isEmpty()) {
            mItems.add(Integer.valueOf(6));
        }
    }

    @Override
    public int getViewTypeCount() {
        return DashboardListItemType.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getItem(position);

        int result;
        // ListSuggestedOpponent is tested before its superclass ListItem, or suggested opponents
        // would become game items (type 1).
        if (object instanceof ListSuggestedOpponent) {
            result = 4;
        } else if (object instanceof ListSection) {
            result = 0;
        } else if (object instanceof ListItem) {
            result = 1;
        } else if (object instanceof ListBannerItem) {
            result = 7;
        } else if (object.equals(2)) {
            result = 2;
        } else if (object.equals(3)) {
            result = 3;
        } else if (object.equals(5)) {
            result = 5;
        } else if (object.equals(6)) {
            result = 6;
        } else {
            result = -1;
        }

        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        Object item = getItem(position);

        // A view is created only when none is recycled. Reuse relies on getViewTypeCount covering
        // every type returned here.
        if (convertView == null) {
            switch (itemType) {
                case 0:
                    convertView = mListPopulator.newSectionView(mContext);
                    break;
                case 1:
                    convertView = mListPopulator.newItemView(mContext);
                    break;
                case 2:
                    convertView = mListPopulator.newHeaderView(mContext);
                    break;
                case 3:
                    convertView = mListPopulator.newSectionView(mContext);
                    break;
                case 4:
                    convertView = mListPopulator.newSuggestedOpponentView(mContext);
                    break;
                case 5:
                    convertView = mListPopulator.newFacebookSimpleItemView(mContext);
                    break;
                case 6:
                    convertView = mListPopulator.newFreeGameItemView(mContext);
                    break;
                case 7:
                    convertView = mListPopulator.newBannerView(mContext, parent);
                    break;
            }
        }

        // Type 6 has no fill step, so the free-games view is shown as its populator created it.
        switch (itemType) {
            case 0:
                mListPopulator.populateSection(convertView, (ListSection<T>) item);
                break;
            case 1:
                mListPopulator.populateItem(this, convertView, (ListItem<T>) item);
                configureItemBackground(position, convertView);
                break;
            case 2:
                mListPopulator.populateHeader(convertView);
                break;
            case 3:
                // The suggested header has no backing ListSection, so a fresh one with a null item
                // and section type 4 is built on each bind.
                ListSection<T> listSection = new ListSection<T>(null, 4);
                mListPopulator.populateSection(convertView, listSection);
                break;
            case 4:
                configureItemBackground(position, convertView);
                mListPopulator.populateSuggestedOpponent(this, convertView, (ListSuggestedOpponent) item);
                break;
            case 5:
                // The Facebook row takes the first-item background because it directly follows the
                // suggested header.
                mListPopulator.configureFirstItemBackground(convertView);
                mListPopulator.populateFacebookSimpleItem(convertView);
                break;
            case 7:
                mListPopulator.populateBanners(this, convertView, mBannerItem);
                break;
        }
        return convertView;
    }

    protected void configureItemBackground(int position, View convertView) {
        boolean firstItem = isFirstItem(position);
        boolean lastItem = isLastItem(position);
        if (firstItem && lastItem) {
            mListPopulator.configureSingleItemBackground(convertView);
        } else if (firstItem) {
            mListPopulator.configureFirstItemBackground(convertView);
        } else if (lastItem) {
            mListPopulator.configureLastItemBackground(convertView);
        } else {
            mListPopulator.configureDefaultItemBackground(convertView);
        }
    }

    /**
     * A row is first only when the row above is a section header (type 0). Suggested opponents
     * follow the Facebook row, so they are never first.
     */
    protected boolean isFirstItem(int position) {
        return position > 0
                && (getItemViewType(position - 1) == 0);
    }

    /**
     * Example: the rows section, item, item, section, item give position 1 first, position 2 last
     * and position 4 single.
     */
    protected boolean isLastItem(int position) {
        return position == getCount() - 1
                || getItemViewType(position + 1) != getItemViewType(position);
    }

    /**
     * An empty list clears the banner row instead of storing it, and banners must not be null.
     */
    public void setBannerItems(Context context, List<BannerItemDTO> banners, HashMap<Long, Bitmap> bitmaps, BannerFilter bannerFilter) {
        if (banners.size() > 0) {
            mBannerItem.setBanners(context, banners);
            mBannerItem.setBitmaps(bitmaps);
            mBannerItem.setBannerFilter(context, bannerFilter);
        } else {
            removeBannerItems();
        }
    }

    public void removeBannerItems() {
        mBannerItem.clear();
    }

    public void removeBanner(BannerItemDTO banner) {
        mBannerItem.removeBanner(banner);
    }

    public boolean isShowingBanners() {
        return mBannerItem.hasBannersToShow();
    }

}
