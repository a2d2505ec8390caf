package com.drabenex.gamescommon.datasource.dto;

/**
 * User settings kept on the server. Unset fields stay null and are left out of the JSON.
 */
public class PreferencesDTO {

    private Boolean fb_show_picture;

    public void setFBShowPicture(boolean showPicture) {
        this.fb_show_picture = showPicture;
    }
}
