/*
 * Row view for one user in friends lists. populateView stores the user and sets the avatar, the
 * name, an optional username line and an action switcher whose follow label depends on app-user
 * state, invitation status and favorite status. Each click records the user in
 * RecentlySearchedManager, then goes to the fragment callbacks or the follow/invite listener that
 * the owning item set. A long press opens a hint popup, which is stopped on detach or on the back
 * key.
 */
package com.drabenex.gamescommon.profile.friends;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drabenex.R;
import com.drabenex.gamescommon.findfriend.FriendsListFragment;
import com.drabenex.gamescommon.findfriend.RecentlySearchedManager;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.view.AvatarView;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.utils.Utils;
import com.drabenex.widget.HintButtonView;

import java.util.Locale;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "friends_list_item_layout")
public class FriendsListView extends LinearLayout {

	@ViewById(resName = "friends_list_item_avatar")
	AvatarView avatar;
	@ViewById(resName = "friends_list_item_tittle")
	TextView name;
	@ViewById(resName = "friends_list_item_subtittle")
	TextView username;
	@ViewById(resName = "friends_list_item_actions_switcher")
	ViewSwitcher actions;
	@ViewById(resName = "friends_list_item_follow")
	TextView followText;

	@ViewById(resName = "friends_list_item_chat_image")
	protected ImageView mChatImage;

	@ViewById(resName = "friends_list_item_play_image")
	protected ImageView mPlayImage;

	@Bean
	protected CredentialsManager mCredentialsManager;
	@Bean
	protected RecentlySearchedManager mRecentlyManager;
	@Bean
	protected FacebookManager mFacebookManager;	
	
	private UserDTO friend;
	private FriendsListItem.Callback friendListener;
	private FriendsListFragment.Callbacks mCallbacks;
	/**
	 * Holds the hint from the last long press so that detach and the back key can stop it; it is
	 * null when no hint is open.
	 */
	private HintButtonView mPopupHint;

	public FriendsListView(Context context) {
		super(context);
	}

	public void setListener(FriendsListFragment.Callbacks callbacks) {
		this.mCallbacks = callbacks;
	}
	
	public void setFriendListener(FriendsListItem.Callback listener) {
		this.friendListener = listener;
	}

	public void populateView(UserDTO friend, boolean showActions) {
		populateView(friend,showActions,false);
	}

	/**
	 * The view is recycled across users, so visibilities are set on every call instead of relying
	 * on the layout's defaults.
	 */
	public void populateView(UserDTO friend, boolean showAction, boolean showInvite) {
		this.friend = friend;
		this.avatar.displayIconImage(friend);
		this.name.setText(friend.getName());

		// if user have facebook integration
		if (!TextUtils.isEmpty(friend.getFacebook_name()) && friend.getFb_show_name() && !TextUtils.isEmpty(friend.getFacebook_id())) {
			this.username.setVisibility(View.VISIBLE);

			// The username line shows only when the Facebook name and id are non-empty, the user
			// allows the name, and a visible username exists.
			if (!TextUtils.isEmpty(friend.getVisibleUsername())) {
				this.username.setText(friend.getVisibleUsername());
				this.username.setVisibility(View.VISIBLE);
			} else {
				this.username.setVisibility(View.GONE);
			}
		} else {
			// don't have facebook integration
			this.username.setVisibility(View.GONE);
		}

		// action part
		actions.setVisibility(View.GONE);
		// Actions start hidden. The invite branch needs a non-app user and the follow branch needs
		// an app user, so at most one of them runs.
		if (showInvite && !friend.getIs_app_user()) {
			actions.setVisibility(View.VISIBLE);
			actions.setDisplayedChild(0);
			// INVITED gives a disabled label, while INVITING and NOT_INVITED give an enabled
			// invite label that followCicked acts on.
			switch (friend.getInvitationStatus()) {
			case INVITED:
				followText.setText(getContext().getString(R.string.invited).toUpperCase(Locale.US));
				followText.setEnabled(false);
				break;
			case INVITING:
			case NOT_INVITED:
				followText.setEnabled(true);
				followText.setText(getContext().getString(R.string.invite).toUpperCase(Locale.US));
				break;
			default:
				break;
			}
		}
		if (showAction && friend.getIs_app_user()) {
			actions.setVisibility(View.VISIBLE);
			// Favorites get child 1. For example, an app user with showAction true who is not a
			// favorite gets child 0 with an enabled FOLLOW label.
			if (friend.isFavorite()) {
				actions.setDisplayedChild(1);
			} else {
				actions.setDisplayedChild(0);
				followText.setEnabled(true);
				followText.setText(getContext().getString(R.string.follow).toUpperCase(Locale.US));
			}
		}
	}

	@Click(resName = "friends_list_item_avatar")
	void avatarClicked() {
		mRecentlyManager.addNewSearch(friend);
		// mCallbacks must already be set, which FriendsListItem does when it builds the view.
		mCallbacks.onFriendSelected(friend);
	}

	@Click(resName = "friends_list_item_follow")
	void followCicked(View v) {
		mRecentlyManager.addNewSearch(friend);
		// App users go to onAddNewFriend. Non-app users go to onInvite unless already INVITED, in
		// which case the click does nothing.
		if (friend.getIs_app_user()) {
			friendListener.onAddNewFriend(friend);
		} else if (friend.getInvitationStatus() != UserDTO.InvitationStatus.INVITED) {
			friendListener.onInvite(friend);
		}
	}

	@Click(resName = "friends_list_item_chat_image")
	void chatClicked(View view) {
		mRecentlyManager.addNewSearch(friend);
		mCallbacks.onChat(friend);
	}
	
	@LongClick(resName = "friends_list_item_chat_image")
	void chatLongClicked(View view) {
		// The hint is anchored under the pressed image and stored so it can be stopped later.
		mPopupHint = new HintButtonView(getContext());
		mPopupHint.setHintText(getResources().getString(R.string.send_message));
		mPopupHint.showAsDropDown(view.findViewById(R.id.friends_list_item_chat_image));
	}

	@Click(resName = "friends_list_item_play_image")
	void playClicked(View view) {
		mRecentlyManager.addNewSearch(friend);
		Utils.hideKeyboardFromWindow(getContext(), getApplicationWindowToken());
		mCallbacks.onPlay(friend);
	}
	
	@LongClick(resName = "friends_list_item_play_image")
	void playLongClicked(View view) {
		mPopupHint = new HintButtonView(getContext());
		mPopupHint.setHintText(getResources().getString(R.string.challenge));
		mPopupHint.showAsDropDown(view.findViewById(R.id.friends_list_item_play_image));
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Stops an open hint so it does not stay on screen after the row goes.
		if (mPopupHint != null) {
			mPopupHint.onStop();
			mPopupHint = null;
		}
		super.onDetachedFromWindow();
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Back is consumed here only while a hint is open.
		if (keyCode == KeyEvent.KEYCODE_BACK && mPopupHint != null) {
			mPopupHint.onStop();
			mPopupHint = null;
			
			return true;
		}
		
		return super.onKeyPreIme(keyCode, event);
	}
}
