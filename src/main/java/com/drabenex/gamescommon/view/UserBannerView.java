/*
 * Shows a user banner with a cover image, avatar, name, nationality and profile button, for either
 * the signed-in user or a user passed to setUserInfo. displayUserInfo loads the signed-in user
 * into userInfo and then calls the display methods. Each of those, and setNationality, needs
 * userInfo set first and only logs a warning without it. Covers start from a default image picked
 * from defaultCoverImages by the user's name and are replaced by a Facebook cover when the account
 * is linked and one can be fetched. Taps on the avatar or the profile button go to one
 * UserBannerViewListener.
 */
package com.drabenex.gamescommon.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.drabenex.gamescommon.IUserPopulable;
import com.drabenex.gamescommon.dashboard.tabs.menu.UserMenuBanneable;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.social.FacebookActions;
import com.drabenex.tools.nationality.Nationality;
import com.drabenex.tools.nationality.NationalityManager;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.social.facebook.graph.FacebookCover;
import com.drabenex.tools.widget.CustomFontTextView;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "menu_banner")
public class UserBannerView extends RelativeLayout implements UserMenuBanneable {

    public static final String TAG = "MenuBannerView";
    @ViewById(resName = "userIcon")
    protected AvatarView avatar;
    @ViewById(resName = "username")
    protected CustomFontTextView username;
    @ViewById(resName = "nationality")
    protected TextView txtNationality;
    @ViewById(resName = "avatar_background")
    protected ImageView bannerBackground;
    @ViewById(resName = "overlay")
    protected View overlay;
    @ViewById(resName = "profile_button")
    protected Button profileButton;
    /**
     * The three beans are assigned by the subclass's init_ before any view binding.
     */
    @Bean
    protected CredentialsManager mCredentialsManager;
    @Bean
    protected FacebookActions mFacebookActions;
    @Bean
    protected FacebookManager mFacebookManager;
    /**
     * Set by displayUserInfo or setUserInfo; every display method checks it for null first.
     */
    private IUserPopulable userInfo;
    /**
     * Drawable resource ids; null or empty makes getRandomCover return 0 and displayRandomCover do
     * nothing.
     */
    private List<Integer> defaultCoverImages;

    public UserBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserBannerView(Context context) {
        super(context);
    }

    @Override
    public void displayUserInfo(final FragmentActivity activity) {
        // Nothing is shown when no one is signed in, and userInfo keeps its old value.
        if (mCredentialsManager.isUserSignedIn()) {
            UserDTO userDTO = new UserDTO();
            // The new DTO is passed to updateUserDTO before it becomes userInfo, and the display
            // calls below then read it.
            mCredentialsManager.updateUserDTO(userDTO);
            this.userInfo = userDTO;

            displayCover(activity);
            displayAvatar();
            displayUsername();
            displayProfileButton();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setAvatarOnClickListener(OnClickListener onClickListener) {
        // Replaces the avatar click handler set during view binding, so after this call avatar
        // taps no longer reach onAvatarClicked or the listener.
        avatar.setOnClickListener(onClickListener);
    }

    public void setUserInfo(IUserPopulable userInfo) {
        this.userInfo = userInfo;
    }

    public void displayCover(final FragmentActivity activity) {
        if (userInfo != null) {

            // A default cover is shown at once, so the banner has an image while the Facebook
            // check and request run.
            displayRandomCover();

            mFacebookActions.executeActionIfLinked(activity, new FacebookActions.FacebookActionCallback() {
                @Override
                public void onLinkSuccess() {
                    // Own banner: the signed-in user's cover is fetched. For another user the
                    // cover is fetched by their Facebook id, and with no id the default cover
                    // stays.
                    if (userInfo.getId() != null && userInfo.getId().equals(mCredentialsManager.getUserId())) {
                        mFacebookManager.getCover(mCoverListener);
                    } else {
                        if (!TextUtils.isEmpty(userInfo.getFacebookId())) {
                            mFacebookManager.getUserCover(userInfo.getFacebookId(), mCoverListener);
                        }
                    }

                }

                @Override
                public void onLinkError() {
                    // On link error or cancel, the default cover is set again.
                    displayRandomCover();
                }

                @Override
                public void onLinkCancelled() {
                    displayRandomCover();
                }
            });
        } else {
            Log.w(TAG, "Attempted to display cover without userInfo.");
        }
    }

    /**
     * Shared by both cover requests in displayCover.
     */
    private FacebookManager.FacebookRequestCallback<FacebookCover> mCoverListener = new FacebookManager.FacebookRequestCallback<FacebookCover>() {
        @Override
        public void onCompleted(FacebookCover cover) {
            final int placeholder = getRandomCover();
            fadeBannerBackground(false);

            // This tests the signed-in account's Facebook id, not userInfo's, even when the banner
            // shows another user.
            if (!TextUtils.isEmpty(mCredentialsManager.getFacebookId())) {
                // Until the image loads, and on failure, the name-based default cover is shown;
                // the overlay appears only once the Facebook image is ready.
                Glide.with(getContext().getApplicationContext())
                        .load(cover.getSource())
                        .dontAnimate()
                        .placeholder(placeholder)
                        .error(placeholder)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                fadeBannerBackground(false);
                                // Returning false leaves Glide to apply its error or loaded image
                                // to the target as usual.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                fadeBannerBackground(true);
                                return false;
                            }
                        })
                        .into(bannerBackground);
            } else {
                displayRandomCover();
            }

        }

        @Override
        public void onError(String msg) {
            displayRandomCover();
        }
    };

    /**
     * Returns the resource id shown, or 0 when no cover was set because the list or the name is
     * empty.
     */
    public int displayRandomCover() {
        int resource = 0;
        if (defaultCoverImages != null && !defaultCoverImages.isEmpty()) {

            fadeBannerBackground(false);

            resource = getRandomCover();

            if (resource != 0)
                Glide.with(getContext().getApplicationContext()).load(resource).dontAnimate().into(bannerBackground);
        }
        return resource;
    }

    public int getRandomCover() {
        int ret = 0;

        if (userInfo != null
                && !TextUtils.isEmpty(userInfo.getName())
                && defaultCoverImages != null
                && !defaultCoverImages.isEmpty()) {
            // The same name gives the same cover each time. Example: a hash of -7 with 3 images
            // gives -7 % 3 = -1, and abs makes the index 1. The remainder is always smaller than
            // the size, so the index is in range.
            int index = Math.abs(userInfo.getName().hashCode() % defaultCoverImages.size());
            ret = defaultCoverImages.get(index);
        }

        return ret;
    }

    public void displayAvatar() {
        if (userInfo != null) {
            avatar.displayIconImage(userInfo);
        } else {
            Log.w(TAG, "Attempted to display avatar without userInfo");
        }
    }

    public void displayUsername() {
        if (userInfo != null) {
            username.setVisibility(View.VISIBLE);

            // Either branch shows the name; the view is hidden below when the text ends up empty.
            if (TextUtils.isEmpty(userInfo.getFacebookId())) {
                username.setText(userInfo.getName());
            } else {
                username.setText(userInfo.getName());
            }

            if (TextUtils.isEmpty(username.getText()))
                username.setVisibility(View.GONE);

        } else {
            Log.w(TAG, "Attempted to display username without userInfo");
        }
    }

    public void setNationality(Nationality nationality) {
        if (userInfo != null) {
            // A null nationality, or one with no name from NationalityManager, hides the label.
            if (nationality == null) {
                txtNationality.setVisibility(View.GONE);
            } else {
                String strNationality = NationalityManager.getName(getContext(), nationality);
                if (TextUtils.isEmpty(strNationality)) {
                    txtNationality.setVisibility(View.GONE);
                } else {
                    txtNationality.setText(strNationality);
                    txtNationality.setVisibility(View.VISIBLE);
                }
            }
        } else {
            Log.w(TAG, "Attempted to display nationality without userInfo");
        }
    }

    public void displayProfileButton() {
        profileButton.setVisibility(View.VISIBLE);
    }

    private UserBannerViewListener mListener;

    @Override
    public void setListener(UserBannerViewListener listener) {
        mListener = listener;
    }

    /**
     * The profile button and the avatar both lead to onViewProfile; with no listener set, the tap
     * is dropped.
     */
    @Click(resName = "profile_button")
    public void profileButtonClicked() {
        if (mListener != null) {
            mListener.onViewProfile();
        }
    }

    @Click(resName = "userIcon")
    public void onAvatarClicked() {
        if (mListener != null) {
            mListener.onViewProfile();
        }
    }

    /**
     * true shows the overlay view over the cover, and false removes it from the layout.
     */
    public void fadeBannerBackground(boolean fade) {
        if (fade) {
            overlay.setVisibility(View.VISIBLE);
        } else {
            overlay.setVisibility(View.GONE);
        }
    }

    public ImageView getBannerBackground() {
        return bannerBackground;
    }

    @Override
    public void setDefaultCoverImages(List<Integer> defaultCoverImages) {
        this.defaultCoverImages = defaultCoverImages;
    }

    public interface UserBannerViewListener {
        public void onViewProfile();
    }
}
