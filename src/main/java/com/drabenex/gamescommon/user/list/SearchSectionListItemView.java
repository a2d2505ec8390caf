/*
 * Section header row for the user list: configure sets the title text, makes the container visible
 * and colours its background. The layout is inflated by AndroidAnnotations from
 * new_game_friends_section_layout, so the injected views are null until then and configure must be
 * called only after.
 */
package com.drabenex.gamescommon.user.list;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "new_game_friends_section_layout")
public class SearchSectionListItemView extends RelativeLayout {

    @ViewById(resName = "section_container")
    protected View container;

    @ViewById(resName = "section_text_view")
    protected TextView sectionTextView;

    public SearchSectionListItemView(Context context) {
        super(context);
    }

    public SearchSectionListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchSectionListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchSectionListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * colorResource is a colour resource id, resolved through the context's resources rather than
     * used as a colour value.
     */
    public void configure(String sectionTitle, int colorResource) {
        sectionTextView.setText(sectionTitle);
        container.setVisibility(VISIBLE);
        container.setBackgroundColor(getContext().getResources().getColor(colorResource));
    }
}
