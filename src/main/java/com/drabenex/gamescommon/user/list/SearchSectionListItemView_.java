/*
 * Inflates the section-header row layout into this view once and fills the inherited container and
 * sectionTextView fields from it. Each constructor registers the view as a listener on its own
 * notifier. onFinishInflate then inflates the layout and fires that notifier, which calls
 * onViewChanged to look up the child views. The static build factories construct an instance and
 * call onFinishInflate themselves, because a view created in code gets no inflation callback from
 * a layout inflater.
 */
package com.drabenex.gamescommon.user.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drabenex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchSectionListItemView_ extends SearchSectionListItemView implements HasViews, OnViewChangedListener {

    /**
     * Guards against a second inflation, for example when build has already run onFinishInflate
     * and the framework calls it again. Without it the layout would be added to this view twice.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier that holds the listener registered in init_. notifyViewChanged on it
     * reaches onViewChanged on this view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SearchSectionListItemView_(Context context) {
        super(context);
        init_();
    }

    public SearchSectionListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SearchSectionListItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public SearchSectionListItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * The returned view already has its layout inflated and its fields bound, so callers such as
     * the list adapter can use it right away.
     */
    public static SearchSectionListItemView build(Context context) {
        SearchSectionListItemView_ instance = new SearchSectionListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            // The flag is set before inflating so that any re-entrant call skips the inflate
            // branch.
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.new_game_friends_section_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // super is called on every invocation, including repeat ones, so the base class's
        // finish-inflate logic still runs.
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier swaps the static current notifier, so the registration below attaches to
        // this instance's notifier. Putting the previous notifier back leaves any other view still
        // being constructed unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SearchSectionListItemView build(Context context, AttributeSet attrs) {
        SearchSectionListItemView_ instance = new SearchSectionListItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SearchSectionListItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SearchSectionListItemView_ instance = new SearchSectionListItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static SearchSectionListItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        SearchSectionListItemView_ instance = new SearchSectionListItemView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The lookups go through hasViews, which is this view, and fill fields declared in
        // SearchSectionListItemView.
        container = hasViews.findViewById(R.id.section_container);
        sectionTextView = ((TextView) hasViews.findViewById(R.id.section_text_view));
    }

}
