package com.drabenex.tools.widget.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of a sectioned list: its type and its rows. Its title row is shown only when the
 * section has rows.
 */
public class ListSection<T> {

    private List<ListItem<T>> mSectionItems;
    private int mSectionType;

    /**
     * @param sectionItems the rows, or null for none
     */
    public ListSection(List<ListItem<T>> sectionItems, int sectionType) {
        mSectionItems = sectionItems != null ? sectionItems : new ArrayList<ListItem<T>>();
        mSectionType = sectionType;
    }

    public int getSectionType() {
        return mSectionType;
    }

    public List<ListItem<T>> getSectionItems() {
        return mSectionItems;
    }

    public boolean isShowSectionView() {
        return !mSectionItems.isEmpty();
    }
}
