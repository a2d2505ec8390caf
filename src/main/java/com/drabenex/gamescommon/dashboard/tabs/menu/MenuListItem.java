/*
 * Immutable description of one menu row: id, label, image resource, badge count, new flag, type
 * and optional notification key. Instances come only from ItemBuilder, whose build copies its
 * current fields into the private constructor. Unset fields keep the Java defaults (0, false,
 * null), except type, which starts as NORMAL.
 */
package com.drabenex.gamescommon.dashboard.tabs.menu;

public class MenuListItem {

    private final String text;
    private final int imageResource;
    private final int itemCount;
    private final boolean newItem;
    private final ItemType type;
    private final String notificationKey;
    private final int id;

    /**
     * BaseMenuFragment runs a default action only for FACEBOOK, TWITTER and PRO; other types are
     * handled by the subclass alone.
     */
    public enum ItemType {
        NORMAL,
        FACEBOOK,
        TWITTER,
        PROFILE,
        PRO,
    }

    private MenuListItem(int id, String text, int imageResource, int itemCount, ItemType type, boolean newItem, String notificationKey) {
        this.id = id;
        this.text = text;
        this.imageResource = imageResource;
        this.itemCount = itemCount;
        this.type = type;
        this.newItem = newItem;
        this.notificationKey = notificationKey;
    }

    public int getId() {
        return this.id;
    }

    public String getText() {
        return this.text;
    }

    public int getImageResource() {
        return this.imageResource;
    }

    /**
     * A count of zero or less hides the counter in MenuListItemView.
     */
    public int getItemCount() {
        return this.itemCount;
    }

    public boolean isNew() {
        return this.newItem;
    }

    public MenuListItem.ItemType getType() {
        return this.type;
    }

    /**
     * Null unless set on the builder; a null or empty key means the row's counter registers no
     * badge observer.
     */
    public String getNotificationKey() {
        return this.notificationKey;
    }

    /**
     * Setters return the builder for chaining; each build makes a new item from the current
     * values, so one builder can produce several items.
     */
    public static class ItemBuilder {

        private int id;
        private String text;
        private int imageResource;
        private int itemCount;
        private ItemType type = ItemType.NORMAL;
        private boolean newItem;
        private String notificationKey;

        public MenuListItem build() {
            return new MenuListItem(id, text, imageResource, itemCount, type, newItem, notificationKey);
        }


        public ItemBuilder id(int id) {
            this.id = id;
            return this;
        }

        public ItemBuilder text(String text) {
            this.text = text;
            return this;
        }

        public ItemBuilder imageResource(int imageResource) {
            this.imageResource = imageResource;
            return this;
        }

        public ItemBuilder itemCount(int count) {
            this.itemCount = count;
            return this;
        }

        public ItemBuilder type(ItemType type) {
            this.type = type;
            return this;
        }

        public ItemBuilder newItem(boolean newItem) {
            this.newItem = newItem;
            return this;
        }

        public ItemBuilder notificationKey(String notificationKey) {
            this.notificationKey = notificationKey;
            return this;
        }
    }


}
