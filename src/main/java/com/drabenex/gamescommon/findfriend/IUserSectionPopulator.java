/*
 * Its methods mirror BaseAdapter's own callbacks (count, view type, item, enabled, view), so an
 * adapter can hand each one to an implementation after sections are loaded.
 */
package com.drabenex.gamescommon.findfriend;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.drabenex.gamescommon.user.adapter.UserSection;

import java.util.List;

/**
 * Turns user sections into the rows of UserSectionAdapter.
 */
public interface IUserSectionPopulator {

    void loadSections(List<UserSection> sections);

    void loadSectionEmptyItem();

    int getSize();

    int getTypeSection(int position);

    Object getItem(int position);

    boolean isEnabled(int position);

    /**
     * Takes the recycled convertView and the calling adapter, as getView does, and returns the row
     * for that position.
     */
    View populateView(Context context, View convertView, BaseAdapter adapter, int position);
}
