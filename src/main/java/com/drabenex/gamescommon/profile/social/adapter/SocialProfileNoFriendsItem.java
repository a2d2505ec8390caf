/*
 * Fills the empty friends row with either a Facebook login button or an invite friends button,
 * chosen by whether the stored credentials hold a Facebook id. The ViewSwitcher shows one of its
 * two children, and only the shown button gets a click listener, which hands the activity to
 * FacebookActions.
 */
package com.drabenex.gamescommon.profile.social.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.social.FacebookActions;

public class SocialProfileNoFriendsItem implements ISocialProfileItem {

    /**
     * Child indices of the holder's ViewSwitcher; the layout's child order must match them.
     */
    private static final int FACEBOOK_LOGIN_VIEW = 0;
    private static final int FACEBOOK_INVITE_VIEW = 1;

    private CredentialsManager mCredentialsManager;

    private FragmentActivity mActivity;
    private FacebookActions mFacebookActions;
    private int mSpan;

    public SocialProfileNoFriendsItem(FragmentActivity activity, CredentialsManager cm, FacebookActions fa, int span) {

        mActivity = activity;
        mCredentialsManager = cm;
        mFacebookActions = fa;
        mSpan = span;
    }

    @Override
    public void populate(RecyclerView.ViewHolder viewHolder) {
        // The credentials are read on every bind, so rebinding after a link switches the shown
        // button.
        if (viewHolder instanceof SocialProfileAdapter.NoFriendsViewHolder) {
            SocialProfileAdapter.NoFriendsViewHolder myViewHolder = (SocialProfileAdapter.NoFriendsViewHolder) viewHolder;

            // A null or empty Facebook id counts as not linked, so the login button is shown.
            if (TextUtils.isEmpty(mCredentialsManager.getFacebookId())) {
                // Show Facebook Login button
                myViewHolder.buttonSelector.setDisplayedChild(FACEBOOK_LOGIN_VIEW);
                myViewHolder.loginButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // All three link callbacks are empty, so this row reacts to none of the
                        // link outcomes.
                        mFacebookActions.LinkAndExecuteAction(mActivity, new FacebookActions.FacebookActionCallback() {
                            @Override
                            public void onLinkSuccess() {
                                //Do nothing
                            }

                            @Override
                            public void onLinkError() {

                            }

                            @Override
                            public void onLinkCancelled() {

                            }
                        });
                    }
                });

            } else {

                // Show Facebook Invite Friends button
                myViewHolder.buttonSelector.setDisplayedChild(FACEBOOK_INVITE_VIEW);
                myViewHolder.inviteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the activity passed at construction, not the context of the clicked
                        // view.
                        mFacebookActions.checkLinkAndInviteFriends(mActivity);
                    }
                });

            }
        }
    }

    @Override
    public int getSpanSize() {
        return mSpan;
    }

    @Override
    public int getItemViewType() {
        return SocialProfileItemType.NO_FRIENDS_ITEM.ordinal();
    }
}
