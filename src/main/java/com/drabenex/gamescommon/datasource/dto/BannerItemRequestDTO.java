/*
 * Request body for CommonDataSource.getUserBanners. The class has setters but no getters, so it is
 * only filled in and then handed to the client.
 */
package com.drabenex.gamescommon.datasource.dto;

import com.drabenex.gamescommon.language.Language;

/**
 * Who asks for banners: the user, language, platform and app version.
 */
public class BannerItemRequestDTO {

    private long user_id;
    private Language language;
    private String platform_type;
    private String version;

    public void setUserId(long userId) {
        this.user_id = userId;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public void setPlatformType(String platformType) {
        this.platform_type = platformType;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
