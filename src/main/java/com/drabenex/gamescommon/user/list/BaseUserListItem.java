/*
 * Tags each list row as a section header or a user, so adapters and filters can switch on the
 * type.
 */
package com.drabenex.gamescommon.user.list;

public class BaseUserListItem {

    public enum ItemType {
        SECTION, USER;

        /**
         * Maps an ordinal back to a constant; too large an ordinal gives null, while a negative
         * one throws.
         */
        public static ItemType fromOrdinal(int ordinal) {
            ItemType[] values = values();
            return ordinal < values.length ? values[ordinal] : null;
        }
    }

    private ItemType mType;

    public BaseUserListItem(ItemType type) {
        mType = type;
    }

    public ItemType getItemType() {
        return mType;
    }
}
