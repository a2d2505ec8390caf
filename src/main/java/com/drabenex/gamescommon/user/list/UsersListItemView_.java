/*
 * Inflates the user-row layout into this view once, binds the inherited child fields and wires
 * their click and long-click listeners to the handlers in UsersListItemView. Each constructor
 * registers the view on its own notifier by briefly swapping the static current notifier.
 * onFinishInflate inflates and fires that notifier, which calls onViewChanged. The static build
 * factories construct an instance and call onFinishInflate directly, because a view created in
 * code gets no inflation callback. The list adapter uses the one-argument build for each new user
 * row.
 */
package com.drabenex.gamescommon.user.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drabenex.R;
import com.drabenex.gamescommon.view.AvatarView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UsersListItemView_ extends UsersListItemView implements HasViews, OnViewChangedListener {

    /**
     * Prevents a second inflation if onFinishInflate runs again after build, which would otherwise
     * add the layout's children to this view twice.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier through which inflation reaches onViewChanged on this view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UsersListItemView_(Context context) {
        super(context);
        init_();
    }

    public UsersListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public UsersListItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public UsersListItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * The returned view is fully inflated, with fields bound and listeners set, before it is
     * returned.
     */
    public static UsersListItemView build(Context context) {
        UsersListItemView_ instance = new UsersListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            // The flag is set before inflating so that any re-entrant call goes straight to super.
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.friends_list_item_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this instance's notifier while it is the static current one.
        // Restoring the previous notifier afterward leaves other views' setup untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static UsersListItemView build(Context context, AttributeSet attrs) {
        UsersListItemView_ instance = new UsersListItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static UsersListItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        UsersListItemView_ instance = new UsersListItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static UsersListItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        UsersListItemView_ instance = new UsersListItemView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by resource id in the inflated layout. Ids missing from the
        // layout leave the field null.
        username = ((TextView) hasViews.findViewById(R.id.friends_list_item_subtittle));
        name = ((TextView) hasViews.findViewById(R.id.friends_list_item_tittle));
        followText = ((TextView) hasViews.findViewById(R.id.friends_list_item_follow));
        mChatImage = ((ImageView) hasViews.findViewById(R.id.friends_list_item_chat_image));
        avatar = ((AvatarView) hasViews.findViewById(R.id.friends_list_item_avatar));
        actions = ((ViewSwitcher) hasViews.findViewById(R.id.friends_list_item_actions_switcher));
        mPlayImage = ((ImageView) hasViews.findViewById(R.id.friends_list_item_play_image));

        // Listeners are attached only to views that were found, so a layout lacking one of these
        // ids still binds without a NullPointerException here.
        if (mChatImage != null) {
            mChatImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards the tapped view to the base class's chat handler, which reports
                    // mUser to the callback.
                    UsersListItemView_.this.chatClicked(view);
                }
            });
            mChatImage.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    UsersListItemView_.this.chatLongClicked(view);
                    // Returning true consumes the long press, so the chat click handler does not
                    // also fire.
                    return true;
                }
            });
        }
        if (followText != null) {
            // Only a click listener is attached here: the follow label has no long-press hint.
            followText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UsersListItemView_.this.followClicked(view);
                }
            });
        }
        if (avatar != null) {
            // The avatar handler takes no view argument, so the click is forwarded without one.
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UsersListItemView_.this.avatarClicked();
                }
            });
        }
        if (mPlayImage != null) {
            mPlayImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UsersListItemView_.this.playClicked(view);
                }
            });
            // Passes the play icon itself to playLongClicked, which anchors the hint below it.
            mPlayImage.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    UsersListItemView_.this.playLongClicked(view);
                    return true;
                }
            });
        }
    }

}
