package com.drabenex.gamescommon;

import java.util.AbstractList;
import java.util.List;

/**
 * A read-only view of several lists one after the other. It follows their changes: its size and
 * items are always those of the lists as they are now.
 */
public class CompositeList<E> extends AbstractList<E> {

    private final List<E>[] mLists;

    @SafeVarargs
    public CompositeList(List<E>... lists) {
        mLists = lists;
    }

    @Override
    public E get(int index) {
        if (index >= 0) {
            int offset = index;
            for (List<E> list : mLists) {
                if (offset < list.size()) {
                    return list.get(offset);
                }
                offset -= list.size();
            }
        }
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size());
    }

    @Override
    public int size() {
        int size = 0;
        for (List<E> list : mLists) {
            size += list.size();
        }
        return size;
    }
}
