/*
 * Holds the full banner list and a filtered, size-capped view of it, plus bitmaps keyed by a long.
 * setBanners replaces the full list and reapplies the current filter. setBannerFilter filters the
 * full list, or copies it unfiltered when the filter is null, and then cuts the result to the
 * first maxBannersCount entries. Callers read only the filtered list through getBanners.
 */
package com.drabenex.gamescommon.dashboard.impl.banner;

import android.content.Context;
import android.graphics.Bitmap;

import com.drabenex.gamescommon.dashboard.impl.banner.filter.BannerFilter;
import com.drabenex.gamescommon.datasource.dto.BannerItemDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListBannerItem {

    private HashMap<Long, Bitmap> bitmaps;
    private List<BannerItemDTO> banner_items = new ArrayList<BannerItemDTO>();
    private List<BannerItemDTO> filtered_banners = new ArrayList<BannerItemDTO>();
    private BannerFilter banner_filter;
    /**
     * Upper bound on how many banners getBanners returns after filtering.
     */
    private int maxBannersCount;

    public ListBannerItem(int maxBannersCount) {
        this.maxBannersCount = maxBannersCount;
    }

    public void setBanners(Context context, List<BannerItemDTO> banners) {
        banner_items = banners;
        //se vuelve a aplicar el filtro actual
        setBannerFilter(context, banner_filter);
    }

    public void setBitmaps(HashMap<Long, Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }


    public HashMap<Long, Bitmap> getBitmaps() {
        return bitmaps;
    }

    public List<BannerItemDTO> getBanners() {
        return filtered_banners;
    }


    public boolean hasBannersToShow() {
        return !getBanners().isEmpty();
    }


    public void clear() {
        banner_items.clear();
        filtered_banners.clear();
    }

    public BannerFilter getBannerFilter() {
        return banner_filter;
    }

    /**
     * For example, with a maximum of 3 and a filter that keeps 5 banners, only the first 3 stay,
     * held as a subList view of the filter's result.
     */
    public void setBannerFilter(Context context, BannerFilter bannerFilter) {
        if (bannerFilter != null) {
            this.banner_filter = bannerFilter;
            filtered_banners = banner_filter.applyFilter(context, banner_items);
        } else {
            clearBannerFilter();
        }

        //reducimos los banners a la cantidad maxima permitida.
        if (filtered_banners.size() > maxBannersCount) {
            filtered_banners = filtered_banners.subList(0, maxBannersCount);
        }
    }

    /**
     * With no filter, every banner from the full list is copied into the filtered list before the
     * size cap is applied.
     */
    public void clearBannerFilter() {
        banner_filter = null;
        filtered_banners.clear();
        filtered_banners.addAll(banner_items);
    }

    /**
     * Removes the banner from the filtered list only. The full list keeps it, so a later
     * setBanners or setBannerFilter can bring it back if the filter allows it.
     */
    public void removeBanner(BannerItemDTO banner) {
        filtered_banners.remove(banner);
    }

}
