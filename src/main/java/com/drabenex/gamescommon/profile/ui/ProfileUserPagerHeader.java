/*
 * Builds the profile header: a pager holding an avatar page and an info page over a cover image.
 * displayInfoUser stores the user, fills the pages, sets the adapter, then chooses a cover and the
 * icon action. The cover is a Facebook cover fetched through FacebookManager when the account is
 * linked, or otherwise a default drawable picked from a hash of the user's name. The current user,
 * the cover-loaded flag and the two page views are shared by the adapter and the callbacks. init
 * must run before any setter that forwards to the avatar page.
 */
package com.drabenex.gamescommon.profile.ui;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.drabenex.gamescommon.IUserPopulable;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.social.FacebookActions;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.social.facebook.graph.FacebookCover;
import com.drabenex.tools.widget.pageindicator.CirclePageIndicator;
import com.drabenex.utils.Logger;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "profile_user_pager_header")
public class ProfileUserPagerHeader extends FrameLayout {

	@Bean
	protected FacebookManager mFacebookManager;

	@Bean
	protected CredentialsManager mCredentialsManager;

	@Bean
	protected FacebookActions mFacebookActions;

	@ViewById(resName = "profile_background")
	protected ImageView profileBackground;

	@ViewById(resName = "profile_page_indicator")
	protected CirclePageIndicator pageIndicator;

	@ViewById(resName = "profile_user_pager")
	protected ViewPager pager;

	@ViewById
	protected View overlay;

	/**
	 * Both pages are created once in init; the adapter adds and removes these same instances
	 * instead of creating new ones.
	 */
	private UserAvatarPageProfile mAvatarPageProfile;
	private UserInfoPageProfile mInfoPageProfile;
	private IUserPopulable userDTO;

	private Context context;

	/**
	 * Drawable resource ids for default covers. If this is null or empty, the background is left
	 * unchanged and getRandomCover returns 0.
	 */
	private List<Integer> defaultCoverImages;

	/**
	 * Becomes true the first time any cover is applied, so later calls to displayCoverAndIconImage
	 * skip the immediate random cover.
	 */
	private boolean isLoadCover = false;

	public interface ProfileUserPagerListener {
		
		void follow();

		void goSettings();
	}

	public ProfileUserPagerHeader(Context context) {
		super(context);
		this.context = context;
	}

	public ProfileUserPagerHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@AfterViews
	protected void init() {
		Logger.i("Profile", "init");
		mAvatarPageProfile = UserAvatarPageProfile_.build(context);
		mInfoPageProfile = UserInfoPageProfile_.build(context);
	}

	private void displayCoverAndIconImage(final Fragment fragment) {
		// Shows a default cover right away so the header is not blank while the Facebook link
		// check runs.
		if (!isLoadCover) {
			displayRandomCover();
		}

		mFacebookActions.executeActionIfLinked(fragment.getActivity(),
				new FacebookActions.FacebookActionCallback() {

					@Override
					public void onLinkSuccess() {
						// The signed-in user gets their own cover. Another user's cover needs that
						// user's Facebook id; without it, a default cover is used.
						if (userDTO.getId().equals(
								mCredentialsManager.getUserId())) {
							mFacebookManager.getCover(mCoverListener);
						} else if (!TextUtils.isEmpty(userDTO.getFacebookId())) {
							mFacebookManager.getUserCover(
									userDTO.getFacebookId(), mCoverListener);
						} else
							displayRandomCover();
					}

					@Override
					public void onLinkError() {
						displayRandomCover();
					}

					@Override
					public void onLinkCancelled() {
						displayRandomCover();
					}
				});

		// The icon click action is set straight away, without waiting for the cover lookup to
		// finish.
		displayIconImage(fragment);
	}

	public void setLevel(int level) {
		mAvatarPageProfile.setLevel(level);
	}
	
	public void setIsFriend(boolean isFriend) {
		mAvatarPageProfile.setIsFriend(isFriend);
	}

	/**
	 * Applies a fetched Facebook cover. The overlay is removed while loading and shown only once
	 * the image is ready, so it never sits over the fallback image.
	 */
	private FacebookManager.FacebookRequestCallback<FacebookCover> mCoverListener = new FacebookManager.FacebookRequestCallback<FacebookCover>() {

		public void onCompleted(final FacebookCover cover) {
			isLoadCover = true;
			// The same name-based drawable serves as both placeholder and error image, so a failed
			// load looks the same as displayRandomCover.
			final int placeholder = getRandomCover();

			fadeBannerBackground(false);
			// This checks the signed-in account's Facebook id, not the displayed user's; if it is
			// empty, the fetched cover is not used.
			if (!TextUtils.isEmpty(mCredentialsManager.getFacebookId())) {
				Glide.with(getContext()).load(cover.getSource()).dontAnimate()
						.placeholder(placeholder).error(placeholder)
						.listener(new RequestListener<String, GlideDrawable>() {

							@Override
							public boolean onException(Exception e,
									String model, Target<GlideDrawable> target,
									boolean isFirstResource) {
								fadeBannerBackground(false);
								return false;
							}

							@Override
							public boolean onResourceReady(
									GlideDrawable resource, String model,
									Target<GlideDrawable> target,
									boolean isFromMemoryCache,
									boolean isFirstResource) {
								fadeBannerBackground(true);
								return false;
							}
						}).into(profileBackground);
			} else {
				displayRandomCover();
			}
		};

		public void onError(String message) {
			displayRandomCover();
		};
	};

	/**
	 * Returns the resource id applied, or 0 when there are no default images; isLoadCover is set
	 * to true in either case.
	 */
	public int displayRandomCover() {
		isLoadCover = true;

		int resource = 0;
		if (defaultCoverImages != null && !defaultCoverImages.isEmpty()) {
			fadeBannerBackground(false);
			resource = getRandomCover();
			if (resource != 0) {
				profileBackground.setImageResource(resource);
			}
		}
		
		return resource;
	}

	public int getRandomCover() {
		int ret = 0;
		if (defaultCoverImages != null && !defaultCoverImages.isEmpty()) {
			// Picking by name hash gives the same user the same cover every time. The remainder is
			// taken before abs because hashCode can be negative: hash -7 with 3 images gives -7 %
			// 3 = -1, and abs makes index 1.
			int index = Math.abs(userDTO.getName().hashCode() % defaultCoverImages.size());
			ret = defaultCoverImages.get(index);
		}

		return ret;
	}

	/**
	 * true makes the overlay visible; false removes it from the layout.
	 */
	public void fadeBannerBackground(boolean fade) {
		if (fade) {
			overlay.setVisibility(VISIBLE);
		} else {
			overlay.setVisibility(GONE);
		}
	}

	public void displayInfoUser(UserDTO userDTO, Fragment fragment) {
		this.userDTO = userDTO;
		
		// For the signed-in user, the photo URL comes from the stored credentials and only the
		// avatar page is filled. The info page is loaded only for other users, which matches the
		// adapter showing a single page for the signed-in user.
		if (userDTO.getId() == mCredentialsManager.getUserId()) {
			userDTO.setPhotoUrl(mCredentialsManager.getPhotoUrl());
			mAvatarPageProfile.loadUserData(userDTO);
			mAvatarPageProfile.displayMyInfo();
		}
		else {
			mAvatarPageProfile.loadUserData(userDTO);
			mAvatarPageProfile.displayUserInfo();
			mInfoPageProfile.loadData(userDTO);
		}
		
		// The adapter is set after the pages are loaded. Cover and icon come last because they
		// read the user stored above.
		displayProfile();
		displayCoverAndIconImage(fragment);

	}

	public void updateUserInfo(final Fragment fragment, final String photoUrl,
			final String facebookId, final boolean showFbPicture) {
		// The name and id are captured before the current user is replaced, so the new object
		// keeps them while taking the new photo and Facebook values.
		final String name = userDTO.getName();
		final Long id = userDTO.getId();
		// The new user object keeps the same name, so getRandomCover still picks the same default
		// cover after an update.
		userDTO = new IUserPopulable() {

			private static final long serialVersionUID = 1L;

			@Override
			public boolean isFbShowPicture() {
				return showFbPicture;
			}

			@Override
			public String getPhotoUrl() {
				return photoUrl;
			}

			@Override
			public String getName() {
				return name;
			}

			@Override
			public Long getId() {
				return id;
			}

			@Override
			public String getFacebookId() {
				return facebookId;
			}
		};

		mAvatarPageProfile.loadUserData(userDTO);
		displayCoverAndIconImage(fragment);
	}

	private void displayProfile() {

		PagerAdapter adapter = new CustomPageAdapter(getContext());
			
		pager.setAdapter(adapter);
		// The indicator is attached only when there is more than one page; with a single page it
		// is hidden.
		if (adapter.getCount() > 1) {
			pageIndicator.setViewPager(pager);
		} else {
			pageIndicator.setVisibility(View.GONE);
		}
	}

	private void displayIconImage(final Fragment fragment) {
		// If there is no photo URL and no usable Facebook picture, the icon click is removed.
		// Otherwise one dialog is created per call and reused by every click.
		if (TextUtils.isEmpty(userDTO.getPhotoUrl())
				&& (!userDTO.isFbShowPicture() || TextUtils.isEmpty(userDTO
						.getFacebookId()))) {
			mAvatarPageProfile.setOnClickUserIcon(null);
		} else {
			final BigPictureDialog bigPictureDialog = BigPictureDialog
					.newFragment(userDTO);
			mAvatarPageProfile.setOnClickUserIcon(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// isShow stops a second show while the dialog is open. Pending transactions
					// are run first, so a dismiss just committed takes effect before the dialog is
					// shown again.
					if (bigPictureDialog != null
							&& !bigPictureDialog.isShow()) {
						fragment.getChildFragmentManager()
								.executePendingTransactions();
						bigPictureDialog.show(
								fragment.getChildFragmentManager(),
								"big_picture_dialog");
					}
				}
			});
		}
	}

	public void blockUser() {
		// A zero-length animation with fillAfter fixes the icon at 60% opacity and keeps it there;
		// unBlockUser runs the reverse to restore full opacity.
		AlphaAnimation alpha = new AlphaAnimation(1f, 0.6f);
		alpha.setDuration(0);
		alpha.setFillAfter(true);
		mAvatarPageProfile.getUserIcon().startAnimation(alpha);
		mAvatarPageProfile.blockIcon.setVisibility(VISIBLE);
	}

	public void unBlockUser() {
		AlphaAnimation alpha = new AlphaAnimation(0.6f, 1f);
		alpha.setDuration(0);
		alpha.setFillAfter(true);
		mAvatarPageProfile.getUserIcon().startAnimation(alpha);
		mAvatarPageProfile.blockIcon.setVisibility(GONE);
	}

	public void setNumberFriends(int friends) {
		mAvatarPageProfile.setFriendsCount(friends);
	}
	
	public void setLastRound(String roundId, boolean noRound){
		mAvatarPageProfile.setLastRound(roundId, noRound);
	}

	public void setDefaultCoverImages(List<Integer> defaultCoverImages) {
		this.defaultCoverImages = defaultCoverImages;
	}
	
	public void setProfilePagerListener(ProfileUserPagerListener profilePagerListener){
		// The listener is dropped if this is called before init has created the pages.
		if (mAvatarPageProfile != null)
			mAvatarPageProfile.setPagerListener(profilePagerListener);
	}

	public class CustomPageAdapter extends PagerAdapter {

		public CustomPageAdapter(Context context) {

		}

		@Override
		public int getCount() {
			// Other users get two pages and the signed-in user gets one, matching displayInfoUser
			// filling the info page only for others.
			int count = 2;
			if (userDTO.getId() == mCredentialsManager.getUserId()) {
				count = 1;
			}
			return count;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			View view = null;

			// Position 0 is the avatar page and any other position is the info page; the pager
			// adds and removes these same views as it pages.
			switch (position) {
			case 0:
				view = mAvatarPageProfile;
				break;
			default:
				view = mInfoPageProfile;
				break;
			}

			((ViewPager) collection).addView(view, 0);

			return view;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved; the pages are filled again from the current user.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public void startUpdate(View container) {
		}
	}
}
