/*
 * Binds a section header row with a title and an optional action link whose click goes to a
 * caller-supplied listener.
 */
package com.drabenex.gamescommon.profile.social.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

public class SocialProfileSectionItem implements ISocialProfileItem {

    private CharSequence mSectionName;
    private CharSequence mActionName;
    private View.OnClickListener mListener;
    private int mSpan;

    /**
     * A header without an action, so its action view is always hidden.
     */
    public SocialProfileSectionItem(CharSequence section, int span) {
        this(section, null, null, span);
    }

    public SocialProfileSectionItem(CharSequence section, CharSequence action, View.OnClickListener listener, int span) {
        mSectionName = section;
        mActionName = action;
        mListener = listener;
        mSpan = span;
    }

    @Override
    public void populate(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof SocialProfileAdapter.SectionViewHolder) {
            SocialProfileAdapter.SectionViewHolder sectionViewHolder = (SocialProfileAdapter.SectionViewHolder) viewHolder;
            sectionViewHolder.title.setText(mSectionName);
            // The action shows only when its text is non-empty and a listener is set; GONE also
            // hides an action left on a recycled holder.
            if (TextUtils.isEmpty(mActionName) || mListener == null) {
                sectionViewHolder.action.setVisibility(View.GONE);
            } else {
                sectionViewHolder.action.setText(mActionName);
                // Setting text, listener and visibility together keeps a recycled holder from
                // showing a stale action.
                sectionViewHolder.action.setOnClickListener(mListener);
                sectionViewHolder.action.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getSpanSize() {
        return mSpan;
    }

    @Override
    public int getItemViewType() {
        return SocialProfileItemType.SECTION_HEADER.ordinal();
    }
}
