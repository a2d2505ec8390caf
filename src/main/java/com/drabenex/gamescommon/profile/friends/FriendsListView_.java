/*
 * Builds one friends-list row as a FriendsListView subclass wired through the AndroidAnnotations
 * view API. The constructor first fills the manager fields. Either the framework or build() then
 * calls onFinishInflate, which inflates the row layout into this view and fires the notifier. That
 * call reaches onViewChanged, which looks up each child view and routes its clicks to the parent's
 * handlers. The order matters: the view fields stay null until the notifier has fired.
 */
package com.drabenex.gamescommon.profile.friends;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drabenex.R;
import com.drabenex.gamescommon.findfriend.RecentlySearchedManager_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.view.AvatarView;
import com.drabenex.tools.social.facebook.FacebookManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FriendsListView_ extends FriendsListView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice, since both build() and the framework can call
     * onFinishInflate on the same instance.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Each instance has its own notifier, so notifyViewChanged reaches only the listeners
     * registered during this instance's init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FriendsListView_(Context context) {
        super(context);
        // Runs before any inflation, so the managers are in place and this listener is registered
        // before onViewChanged can fire.
        init_();
    }

    /**
     * For code-created rows, where the framework never calls onFinishInflate, this call does the
     * inflation and view binding before the row is returned.
     */
    public static FriendsListView build(Context context) {
        FriendsListView_ instance = new FriendsListView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.friends_list_item_layout, this);
            // Binds the child views right after inflation, so the fields and listeners are ready
            // before the parent's onFinishInflate runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the static current one, so the next call registers this
        // view with its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mRecentlyManager = RecentlySearchedManager_.getInstance_(getContext());
        mFacebookManager = FacebookManager_.getInstance_(getContext());
        mCredentialsManager = CredentialsManager_.getInstance_(getContext());
        // Puts the previous notifier back, so constructing a row does not change the notifier for
        // any view that is still being built.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for any id the inflated layout lacks, which is why each
        // listener below is set only for a view that was found.
        username = ((TextView) hasViews.findViewById(R.id.friends_list_item_subtittle));
        mChatImage = ((ImageView) hasViews.findViewById(R.id.friends_list_item_chat_image));
        name = ((TextView) hasViews.findViewById(R.id.friends_list_item_tittle));
        mPlayImage = ((ImageView) hasViews.findViewById(R.id.friends_list_item_play_image));
        avatar = ((AvatarView) hasViews.findViewById(R.id.friends_list_item_avatar));
        followText = ((TextView) hasViews.findViewById(R.id.friends_list_item_follow));
        actions = ((ViewSwitcher) hasViews.findViewById(R.id.friends_list_item_actions_switcher));
        if (avatar != null) {
            avatar.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    FriendsListView_.this.avatarClicked();
                }

            }
            );
        }
        if (mChatImage != null) {
            mChatImage.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    FriendsListView_.this.chatClicked(view);
                }

            }
            );
            mChatImage.setOnLongClickListener(new View.OnLongClickListener() {

                // Returning true consumes the long press, so a long press on the chat icon does
                // not also trigger chatClicked.
                public boolean onLongClick(View view) {
                    FriendsListView_.this.chatLongClicked(view);
                    return true;
                }

            }
            );
        }
        if (followText != null) {
            followText.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    FriendsListView_.this.followCicked(view);
                }

            }
            );
        }
        if (mPlayImage != null) {
            mPlayImage.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    FriendsListView_.this.playClicked(view);
                }

            }
            );
            mPlayImage.setOnLongClickListener(new View.OnLongClickListener() {

                // The same consumption applies here: after a long press, playClicked is not
                // called.
                public boolean onLongClick(View view) {
                    FriendsListView_.this.playLongClicked(view);
                    return true;
                }

            }
            );
        }
    }
}
