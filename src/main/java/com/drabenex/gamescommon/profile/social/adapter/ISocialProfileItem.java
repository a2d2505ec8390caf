/*
 * A social profile grid row binds its holder and gives its span and view type.
 */
package com.drabenex.gamescommon.profile.social.adapter;

import android.support.v7.widget.RecyclerView;

public interface ISocialProfileItem {

    void populate(RecyclerView.ViewHolder viewHolder);

    int getSpanSize();

    int getItemViewType();
}
