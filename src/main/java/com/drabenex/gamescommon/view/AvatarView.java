/*
 * Shows a user's avatar in a rounded layout by switching between two stacked children: an
 * ImageView for a loaded bitmap, and a LoadingDefaultUserAvatar for the random, named and waiting
 * states. displayIconImage stores the user and listener, then picks a path. An id of 0 gives a
 * random default, a user with no photo source gives a named default, and anything else shows the
 * waiting state while Glide loads a bitmap. That bitmap comes either from a local file or from the
 * user object itself. Each load ends in one reused SimpleTarget or, on failure, in
 * showDefaultImage, and both read mUser and mListener only when they fire, so they see whatever
 * displayIconImage set last.
 */
package com.drabenex.gamescommon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.drabenex.R;
import com.drabenex.gamescommon.IUserPopulable;
import com.drabenex.gamescommon.user.LoadingDefaultUserAvatar;
import com.drabenex.tools.widget.RoundedRelativeLayout;

import java.io.File;

public class AvatarView extends RoundedRelativeLayout {

    ImageView mUserAvatar;
    /**
     * Kept once created so Glide.clear can cancel a pending load when a default image replaces it,
     * and reused by every later load.
     */
    SimpleTarget<Bitmap> mImageTarget;
    IUserPopulable mUser;
    LoadingDefaultUserAvatar mDefaultAvatar;
    private IAvatarListener mListener;

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }



    public AvatarView(Context context) {
        super(context);
        configure();
    }

    public interface IAvatarListener {
        public void onAvatarLoaded();
    }

    /**
     * 0 shows the photo view and any other value shows the default view; INVISIBLE rather than
     * GONE keeps both children's space in the layout.
     */
    public void setDisplayedChild(int child) {
        if (child == 0) {
            mUserAvatar.setVisibility(VISIBLE);
            mDefaultAvatar.setVisibility(INVISIBLE);
        } else {
            mDefaultAvatar.setVisibility(VISIBLE);
            mUserAvatar.setVisibility(INVISIBLE);
        }
    }

    private void configure() {
        // Must run before anything touches mUserAvatar or mDefaultAvatar, which stay null until
        // these lookups into the inflated layout.
        inflate(getContext(), R.layout.avatar_view, this);
        mUserAvatar = (ImageView)findViewById(R.id.tile_image_icon);
        mDefaultAvatar = (LoadingDefaultUserAvatar)findViewById(R.id.tile_default);
    }

    public void displayIconImage(IUserPopulable item) {
        displayIconImage(item, null);
    }

    /**
     * A null item still overwrites mUser and mListener but shows nothing and never calls the
     * listener. Only an id of exactly 0 selects the random default; a null id falls through to
     * displayAvatar.
     */
    public void displayIconImage(IUserPopulable item, IAvatarListener listener) {
        mUser = item;
        mListener = listener;

        if (mUser != null){
            if(mUser.getId() != null && mUser.getId() == 0){
                showDefaultRandomImage();
            }else{
                displayAvatar();
            }
        }
    }

    private void showDefaultRandomImage() {
        // Cancels any in-flight bitmap load so a late result cannot switch the view back to the
        // photo child.
        if (mImageTarget != null) {
            Glide.clear(mImageTarget);
        }
        setDisplayedChild(1);
        mDefaultAvatar.loadRandomUser();

        if (mListener != null) mListener.onAvatarLoaded();
    }

    public void showDefaultImage(String user) {
        if (mImageTarget != null) {
            Glide.clear(mImageTarget);
        }
        setDisplayedChild(1);
        mDefaultAvatar.loadUser(user);

        if (mListener != null) mListener.onAvatarLoaded();
    }

    /**
     * Unlike the default methods this neither clears the Glide target nor notifies the listener,
     * because displayAvatar starts a load right after calling it.
     */
    public void showWaitingImage(String user){
        setDisplayedChild(1);
        mDefaultAvatar.loadWaitingUser(user);
    }

    private void displayAvatar() {
        // Falls back to the named default only when there is no photo URL and no usable Facebook
        // source, e.g. an empty URL with isFbShowPicture false. An empty URL with the flag true
        // and a Facebook id still goes to loadAvatar.
        if (TextUtils.isEmpty(mUser.getPhotoUrl()) && (!mUser.isFbShowPicture() || TextUtils.isEmpty(mUser.getFacebookId()))) {
            showDefaultImage(mUser.getName());
        } else {
            showWaitingImage(mUser.getName());
            loadAvatar();
        }
    }

    private void loadAvatar() {
        // A photo URL naming an existing file is decoded from disk with the memory cache skipped.
        // Anything else, including a non-empty URL that is not an existing path, is loaded by
        // passing the user object itself as the Glide model.
        if (! TextUtils.isEmpty(mUser.getPhotoUrl()) && new File(mUser.getPhotoUrl()).exists()) {
            Glide.with(getContext().getApplicationContext())
                    .load(new File(mUser.getPhotoUrl()))
                    .asBitmap()
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .listener(new RequestListener<File, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, File model, Target<Bitmap> target, boolean isFirstResource) {
                            showDefaultImage(mUser.getName());
                            // Returning true marks the failure as handled, so the target's own
                            // failure callback is not called and the default image set here stays.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, File model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false lets Glide deliver the bitmap to the target's
                            // onResourceReady.
                            return false;
                        }
                    })
                    .into(getTarget());
        } else {
            Glide.with(getContext().getApplicationContext())
                    .load(mUser)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new RequestListener<IUserPopulable, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, IUserPopulable model, Target<Bitmap> target, boolean isFirstResource) {
                            showDefaultImage(mUser.getName());
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, IUserPopulable model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(getTarget());
        }
    }

    private SimpleTarget<Bitmap> getTarget() {
        if (mImageTarget == null) {
            int width;
            // The size is fixed when the target is first built: the default view's width if it has
            // been laid out, otherwise Integer.MIN_VALUE, which Glide treats as the original image
            // size. Later size changes do not affect later loads.
            if (mDefaultAvatar != null && mDefaultAvatar.getWidth() > 0) {
                width = mDefaultAvatar.getWidth();
            } else {
                width = Integer.MIN_VALUE;
            }
            mImageTarget = new SimpleTarget<Bitmap>(width, width) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    setDisplayedChild(0);
                    // A null or recycled bitmap cannot be shown, so the named default is used
                    // instead.
                    if (resource != null && !resource.isRecycled()) {
                        mUserAvatar.setImageBitmap(resource);
                    } else {
                        showDefaultImage(mUser.getName());
                    }
                    if (mListener != null) mListener.onAvatarLoaded();

                }
            };
        }
        return mImageTarget;
    }

    /**
     * A null filter clears both children's filters, the same as clearColorFilter.
     */
    public void setColorFilter(ColorMatrixColorFilter filter) {
        if (filter == null) {
            mUserAvatar.clearColorFilter();
            mDefaultAvatar.clearColorFilter();
        } else {
            mUserAvatar.setColorFilter(filter);
            mDefaultAvatar.setColorFilter(filter);
        }
    }

    public void clearColorFilter() {
        mUserAvatar.clearColorFilter();
        mDefaultAvatar.clearColorFilter();
    }
}
