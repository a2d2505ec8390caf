/*
 * A list entry of type SECTION that carries one Section value. Its getters forward that value's
 * string and color resource ids, which the adapter's section holder turns into header text and
 * color.
 */
package com.drabenex.gamescommon.user.list;

import com.drabenex.R;

public class UserListItemSection extends BaseUserListItem {

    public enum Section {

        /**
         * All three sections currently share the same gray color resource and differ only in their
         * title string.
         */
        FOLLOWED(R.string.following, R.color.graySection),
        OTHER(R.string.other_plural, R.color.graySection),
        RECENT_SEARCHES(R.string.recent_searches, R.color.graySection);

        private final int mNameResId;
        private final int mColorResId;

        Section(int name, int color) {
            this.mNameResId = name;
            this.mColorResId = color;
        }

        public int getName() {
            return mNameResId;
        }

        public int getColorResId() {
            return mColorResId;
        }
    }

    /**
     * The constructor does not check for null, so a null section makes getSectionName and
     * getColorResId throw NullPointerException.
     */
    private Section mSection;

    public UserListItemSection(Section section) {
        super(ItemType.SECTION);
        this.mSection = section;
    }

    public Section getSection() {
        return mSection;
    }

    public int getSectionName() {
        return mSection.getName();
    }

    public int getColorResId() {
        return mSection.getColorResId();
    }
}
