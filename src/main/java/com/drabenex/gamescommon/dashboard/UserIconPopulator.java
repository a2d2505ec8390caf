package com.drabenex.gamescommon.dashboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.drabenex.R;
import com.drabenex.gamescommon.IUserPopulable;

/**
 * Fills a ViewSwitcher whose child 0 holds the loaded photo (tile_image_icon) and child 1 the
 * placeholder (tile_default).
 */
@Deprecated
public class UserIconPopulator {

    // Facebook base URL format.
    private static final String FACEBOOK_BASE_URL = "https://graph.facebook.com/%s/picture?width=%s&height=%s";

    public UserIconPopulator() {
    }

    /**
     * Display an Icon for a facebook account Id.
     *
     * @param iconView ViewSwitcher
     * @param fbId     String
     * @param title    String
     */
    public void displayIconImage(ViewSwitcher iconView, String fbId, String title) {
        displayFacebookImage(iconView, fbId, title);
    }

    /**
     * Populate an imageView to display a profile image
     *
     * @param iconView         ViewSwitcher
     * @param populatableUser  IUserPopulable
     */
    public void displayIconImage(ViewSwitcher iconView, IUserPopulable populatableUser) {
        displayIconImage(iconView, populatableUser, populatableUser.getName());
    }

    /**
     * Populate an imageView to display a profile image
     *
     * @param iconView         ViewSwitcher
     * @param populatableUser  IUserPopulable
     * @param title            String with the user name
     */
    public void displayIconImage(ViewSwitcher iconView, IUserPopulable populatableUser, String title) {
        // Id 0 takes priority over any photo URL and always gets a random default avatar.
        if (populatableUser.getId() == 0) {
            showDefaultRandomImage(iconView);
         }
        else if (!TextUtils.isEmpty(populatableUser.getPhotoUrl())) {
            displayUserImage(iconView, populatableUser.getPhotoUrl(), title);
        }
        else {
            // The Facebook photo is used only when an id is present and the user allows it.
            // Otherwise null is passed, which ends in the default image.
            boolean showFacebookPhoto = populatableUser.getFacebookId() != null && !TextUtils.isEmpty(populatableUser.getFacebookId()) && populatableUser.isFbShowPicture();
            displayFacebookImage(iconView, showFacebookPhoto ? populatableUser.getFacebookId() : null, title);
        }
    }

    /**
     * display a facebook image from the facebook ID provided, or a default one if the facebook id is empty. this method will
     * try to get the best bitmap size base on the ViewSwitcher size.
     *
     * @param icon       ViewSwitcher used to display the bitmap
     * @param facebookId String with the facebook Id
     * @param title      String with the user name
     */
    private void displayFacebookImage(final ViewSwitcher icon, String facebookId, String title) {
        String url = null;
        if (!TextUtils.isEmpty(facebookId)) {
            url = FACEBOOK_BASE_URL;
            String size;
            // The size comes from the current view width. A view not yet laid out has width 0 and
            // gets "120". Width 300 gives "250", i.e. ...picture?width=250&height=250.
            if (icon.getWidth() >= 720) {
                size = "720";
            }
            else if (icon.getWidth() >= 250) {
                size = "250";
            }
            else {
                size = "120";
            }
            url = String.format(url, facebookId, size, size);
        }
        displayImageFromUrl(icon, url, title);
    }

    /**
     * display a Internal image from the user path provided. This method will
     * try to get the best bitmap size base on the ViewSwitcher size.
     *
     * @param icon          ViewSwitcher used to display the bitmap
     * @param partialUrl    String with the image path
     * @param title         String with the user name
     */
    private void displayUserImage(final ViewSwitcher icon, String partialUrl, String title) {
        String url = null;
        if (!TextUtils.isEmpty(partialUrl)) {
            url = partialUrl.startsWith("http") ? "" : "http://";
            url += partialUrl;
            // Over 200 px is large, 161–200 is medium, and anything else, including width 0 before
            // layout, is thumbnail.
            if (icon.getWidth() > 200) { //Large
                url += "_l";
            }
            else if (icon.getWidth() > 160) { //Medium
                url += "_p";
            }
            else { //Thumbnail
                url += "_t";
            }
            url += ".jpg";
        }
        displayImageFromUrl(icon, url, title);
    }

    /**
     * Display the image from the url provided, or the default one if the url is empty or fails to load.
     *
     * @param icon          ViewSwitcher used to display the bitmap
     * @param url           String with the image path
     * @param title         String with the user name
     */
    private void displayImageFromUrl(final ViewSwitcher icon, String url, final String title) {
        if (!TextUtils.isEmpty(url)) {
            // The waiting placeholder stays on child 1 until the load succeeds (switch to child 0)
            // or fails (default image). Returning false from both callbacks lets Glide still apply
            // the result to the ImageView.
            showWaitingImage(icon, title);
            ImageView imageView = (ImageView) icon.findViewById(R.id.tile_image_icon);

            Glide.with(imageView.getContext())
                .load(url)
                .dontAnimate()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        showDefaultImage(icon, title);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        icon.setDisplayedChild(0);
                        return false;
                    }
                })
                .into(imageView);
        }
        else {
            showDefaultImage(icon, title);
        }
    }

    /**
     * Fallback for when tile_default is not an IDefaultIcon: a plain default drawable as
     * background.
     */
    private void showDefaultImage(final ViewSwitcher icon) {
        icon.setDisplayedChild(1);
        View v = icon.findViewById(R.id.tile_default);
        v.setBackgroundDrawable(getDefaultIcon(icon.getContext()));
    }

    public void showDefaultImage(ViewSwitcher icon, String title) {
        ImageView imageView = (ImageView) icon.findViewById(R.id.tile_image_icon);
        // Clearing cancels any in-flight load for this view, so a late result cannot switch the
        // switcher back to child 0.
        Glide.clear(imageView);

        icon.setDisplayedChild(1);
        View v = icon.findViewById(R.id.tile_default);
        if (v instanceof IDefaultIcon) {
            ((IDefaultIcon) v).loadUser(title);
        }
        else {
            showDefaultImage(icon);
        }
    }

    /**
     * Does not clear Glide. It is followed by a new load into the same ImageView, which replaces
     * the earlier request.
     */
    public void showWaitingImage(ViewSwitcher icon, String title) {
        icon.setDisplayedChild(1);
        View v = icon.findViewById(R.id.tile_default);
        if (v instanceof IDefaultIcon) {
            ((IDefaultIcon) v).loadWaitingUser(title);
        }
        else {
            showDefaultImage(icon);
        }
    }

    private void showDefaultRandomImage(ViewSwitcher icon) {
        ImageView imageView = (ImageView) icon.findViewById(R.id.tile_image_icon);
        Glide.clear(imageView);

        icon.setDisplayedChild(1);
        View v = icon.findViewById(R.id.tile_default);
        if (v instanceof IDefaultIcon) {
            ((IDefaultIcon) v).loadRandomUser();
        }
        else {
            showDefaultImage(icon);
        }
    }

    /**
     * @return Drawable default icon
     */
    private Drawable getDefaultIcon(Context context) {
        return context.getResources().getDrawable(R.drawable.dashboard_item_default_icon);
    }

    /**
     * Implemented by the tile_default view to draw name-based, waiting or random placeholders.
     */
    public interface IDefaultIcon {
        void loadUser(String title);
        void loadWaitingUser(String title);
        void loadRandomUser();
    }

}
