/*
 * Subclass that supplies the banner's beans, inflates the menu_banner layout and binds the
 * parent's view fields and click handlers. init_ runs in each constructor and assigns the three
 * beans, so they exist before any display call. onFinishInflate inflates once and fires the
 * notifier, whose onViewChanged call finds the views by id. The build methods create instances
 * from code and call onFinishInflate themselves.
 */
package com.drabenex.gamescommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.social.FacebookActions_;
import com.drabenex.tools.social.facebook.FacebookManager_;
import com.drabenex.tools.widget.CustomFontTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserBannerView_ extends UserBannerView implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice if both build and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserBannerView_(Context context) {
        super(context);
        init_();
    }

    public UserBannerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static UserBannerView build(Context context) {
        UserBannerView_ instance = new UserBannerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.menu_banner, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes through the static current notifier, so this instance's notifier is
        // swapped in and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each bean comes from getInstance_ with this view's context.
        mFacebookManager = FacebookManager_.getInstance_(getContext());
        mFacebookActions = FacebookActions_.getInstance_(getContext());
        mCredentialsManager = CredentialsManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static UserBannerView build(Context context, AttributeSet attrs) {
        UserBannerView_ instance = new UserBannerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bannerBackground = ((ImageView) hasViews.findViewById(R.id.avatar_background));
        profileButton = ((Button) hasViews.findViewById(R.id.profile_button));
        avatar = ((AvatarView) hasViews.findViewById(R.id.userIcon));
        overlay = hasViews.findViewById(R.id.overlay);
        username = ((CustomFontTextView) hasViews.findViewById(R.id.username));
        txtNationality = ((TextView) hasViews.findViewById(R.id.nationality));

        // Null checks let binding go on when a layout lacks these views; the handlers forward to
        // the parent's click methods, which notify the listener.
        if (avatar != null) {
            avatar.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserBannerView_.this.onAvatarClicked();
                }
            });
        }
        if (profileButton != null) {
            profileButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserBannerView_.this.profileButtonClicked();
                }
            });
        }
    }

}
