/*
 * Shows one user's photo at full size in a frameless dialog fragment. The factory stores the user
 * as a fragment argument. Once views are bound, initialize picks a source: a local file, a remote
 * load that hands the user object itself to Glide, or nothing, in which case the dialog closes
 * itself. Both show overloads set the isShow flag and onDismiss clears it, so a caller can avoid
 * showing the same instance twice.
 */
package com.drabenex.gamescommon.profile.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.drabenex.R;
import com.drabenex.gamescommon.IUserPopulable;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "big_picture_fragment")
public class BigPictureDialog extends DialogFragment {

    @ViewById
    ProgressBar loading;

    @ViewById
    ImageView picture;

    @FragmentArg
    IUserPopulable mUser;

    /**
     * Read through isShow() by the icon click handler in ProfileUserPagerHeader, which skips show
     * while this is true.
     */
    private boolean isShow = false;

    public static BigPictureDialog newFragment(IUserPopulable user){
        // Building through BigPictureDialog_ stores the user as a fragment argument, so the value
        // is restored when the fragment is recreated.
        return BigPictureDialog_.builder().mUser(user).build();
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME removes the default dialog frame; the window look comes from the style
        // passed in onCreateDialog.
        setStyle(STYLE_NO_FRAME, getTheme());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        return new Dialog(getActivity(), R.style.Theme_BigPictureDialog);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // This overload sets the flag after super.show, while the transaction overload sets it
        // before; either way it is true once show returns.
        isShow = true;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        isShow = true;
        return super.show(transaction, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isShow = false;
    }

    @SuppressLint("NewApi")
    @AfterViews
    protected void initialize(){
        int width = 0;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
        } else {
            width = display.getWidth();
        }

        // A photo URL that names an existing file is read straight from disk. Skipping the memory
        // cache makes a file replaced at the same path load again. The spinner is hidden at once
        // rather than waiting for the load to finish.
        if (!TextUtils.isEmpty(mUser.getPhotoUrl()) && new File(mUser.getPhotoUrl()).exists()) {
            Glide.with(getActivity())
                    .load(new File(mUser.getPhotoUrl()))
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .into(picture);
            loading.setVisibility(View.INVISIBLE);
        }
        else if (!TextUtils.isEmpty(mUser.getPhotoUrl()) || (mUser.isFbShowPicture() && !TextUtils.isEmpty(mUser.getFacebookId()))){
            Glide.with(getActivity())
                    .load(mUser)
                    .dontAnimate()
                    .thumbnail(0.1f)
                    .listener(new RequestListener<IUserPopulable, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, IUserPopulable model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // A failed load closes the dialog; returning false still lets Glide
                            // apply its default error handling to the target.
                            dismiss();
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, IUserPopulable model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The spinner stays until the first resource arrives, which may be the
                            // thumbnail rather than the full image.
                            loading.setVisibility(View.INVISIBLE);
                            return false;
                        }
                    })
                    .into(picture);
        }
        else {
            // With neither a photo path nor a usable Facebook picture there is nothing to display,
            // so the dialog dismisses itself.
            this.dismiss();
        }
    }

    public boolean isShow() {
        return isShow;
    }
}
