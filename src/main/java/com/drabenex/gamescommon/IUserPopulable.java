package com.drabenex.gamescommon;

import java.io.Serializable;

public interface IUserPopulable extends Serializable {
    public String getName();
    public String getPhotoUrl();
    //If fb show picture for this user
    public boolean isFbShowPicture();
    public String getFacebookId();
    /**
     * Boxed Long, so check for null before unboxing to a primitive.
     */
    public Long getId();
}
