package com.drabenex.gamescommon.datasource.dto;

import com.drabenex.gamescommon.datasource.dto.enums.BannerActionType;

/**
 * A dashboard banner. The image is a name: the banner manager adds the device and density to make
 * its URL. The order is its place in the slideshow, set on the client.
 */
public class BannerItemDTO {

    private long id;
    private String title;
    private String text;
    private String image;
    private boolean closeable;
    private BannerActionType action;
    private String type;
    private String target;
    private int order;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public BannerActionType getAction() {
        return action;
    }

    public String getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
