/*
 * Subclass of BannerItemView that inflates dashboard_banner_view into itself and wires the
 * annotated fields and click handlers. The constructor registers this view with its own notifier.
 * onFinishInflate inflates the layout once and fires that notifier. The notifier calls
 * onViewChanged, which looks up the four views, attaches listeners that forward to onClick and
 * onClose, and then runs afterViews. Instances should be made through build, which triggers the
 * inflation at once.
 */
package com.drabenex.gamescommon.dashboard.impl.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BannerItemView_ extends BannerItemView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BannerItemView_(Context context) {
        super(context);
        init_();
    }

    public static BannerItemView build(Context context) {
        BannerItemView_ instance = new BannerItemView_(context);
        // A view created in code never gets onFinishInflate from a layout inflater, so this call
        // forces it. Without it the fields stay null and bind would fail.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a repeated call from adding a second copy of the layout and wiring the
        // listeners twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dashboard_banner_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier for a moment so the static registration attaches the
        // listener to it. It then restores the previous notifier so other views are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mBannerTitle = ((TextView) hasViews.findViewById(R.id.banner_title));
        mBannerDescription = ((TextView) hasViews.findViewById(R.id.banner_description));
        mBannerCloseButton = hasViews.findViewById(R.id.banner_close_button);
        mBannerImage = ((ImageView) hasViews.findViewById(R.id.banner_image));
        // The null checks skip wiring for any id that the inflated layout lacks.
        if (mBannerImage != null) {
            mBannerImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BannerItemView_.this.onClick();
                }

            });
        }
        if (mBannerCloseButton != null) {
            mBannerCloseButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BannerItemView_.this.onClose();
                }

            });
        }
        afterViews();
    }

}
