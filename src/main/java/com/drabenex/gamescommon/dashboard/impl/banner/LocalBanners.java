/*
 * A plain holder for a list of banners, the time of their last update and a user id. It has no
 * logic beyond its getters and setters.
 */
package com.drabenex.gamescommon.dashboard.impl.banner;

import com.drabenex.gamescommon.datasource.dto.BannerItemDTO;
import com.drabenex.gamescommon.datasource.dto.BannerItemRequestDTO;

import java.util.Date;
import java.util.List;

public class LocalBanners {

    private BannerItemRequestDTO bannerItemRequestDTO;

    private List<BannerItemDTO> banners;
    private Date lastUpdate;
    private long userId;

    public List<BannerItemDTO> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerItemDTO> banners) {
        this.banners = banners;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
