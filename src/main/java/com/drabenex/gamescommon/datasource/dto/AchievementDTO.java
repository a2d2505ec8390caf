package com.drabenex.gamescommon.datasource.dto;

import java.io.Serializable;

/**
 * An achievement and the user's progress in it. The server sends the id, max, percent, rewards and
 * status; the title, description and icons come from resources named after the id.
 */
public class AchievementDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Status {
        ALL, PENDING, OBTAINED, NOT_OBTAINED
    }

    private int id;
    private int max;
    private int percent;
    private int rewards;
    private Status status;
    private String title;
    private String description;
    private int imageResourceId;
    private int activeImageResourceId;

    public int getId() {
        return id;
    }

    public int getMax() {
        return max;
    }

    public int getPercent() {
        return percent;
    }

    public int getRewards() {
        return rewards;
    }

    public Status getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageResourceId(int imageResourceId) {
        this.imageResourceId = imageResourceId;
    }

    public int getActiveImageResourceId() {
        return activeImageResourceId;
    }

    public void setActiveImageResourceId(int activeImageResourceId) {
        this.activeImageResourceId = activeImageResourceId;
    }
}
