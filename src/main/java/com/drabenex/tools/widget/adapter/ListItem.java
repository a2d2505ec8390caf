package com.drabenex.tools.widget.adapter;

/**
 * One row of a sectioned list: the item and the type of the section it belongs to.
 */
public class ListItem<T> {

    private T mItem;
    private int mSectionType;

    public ListItem(T item, int sectionType) {
        mItem = item;
        mSectionType = sectionType;
    }

    public T getItem() {
        return mItem;
    }

    public int getSectionType() {
        return mSectionType;
    }
}
