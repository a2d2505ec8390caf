/*
 * Wraps a default-avatar view and a progress bar. Each IDefaultIcon call is forwarded to the child
 * with id defaultAvatar; the spinner shows only for loadWaitingUser and is hidden by the other two
 * calls. The subclass LoadingDefaultUserAvatar_ inflates the layout, binds progressBar and calls
 * initViews, so the delegating methods work only on instances whose views have been bound that
 * way. The colour-filter methods act only when the child is an ImageView.
 */
package com.drabenex.gamescommon.user;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.drabenex.R;
import com.drabenex.gamescommon.dashboard.UserIconPopulator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "common_user_loading_default_avatar")
public class LoadingDefaultUserAvatar extends FrameLayout implements UserIconPopulator.IDefaultIcon {


    @ViewById
    protected ProgressBar progressBar;

    /**
     * Null until initViews runs.
     */
    protected UserIconPopulator.IDefaultIcon mDefaultIcon;


    public LoadingDefaultUserAvatar(Context context) {
        super(context);
    }

    public LoadingDefaultUserAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    protected void initViews() {
        View defaultAvatar=findViewById(R.id.defaultAvatar);
        // instanceof is also false for null, so a missing defaultAvatar view and a view that does
        // not implement IDefaultIcon both throw here during view binding.
        if (!(defaultAvatar instanceof UserIconPopulator.IDefaultIcon))
            throw new RuntimeException("common_user_default_avatar.xml debe contener una vista con id 'defaultAvatar' que implemente la interfaz IDefaultIcon.");
        mDefaultIcon=(UserIconPopulator.IDefaultIcon)defaultAvatar;
    }

    @Override
    public void loadRandomUser() {
        progressBar.setVisibility(View.GONE);
        mDefaultIcon.loadRandomUser();
    }

    @Override
    public void loadUser(String userName) {
        progressBar.setVisibility(View.GONE);
        mDefaultIcon.loadUser(userName);
    }

    @Override
    public void loadWaitingUser(String userName) {
        progressBar.setVisibility(View.VISIBLE);
        mDefaultIcon.loadWaitingUser(userName);
    }

    public void setColorFilter(ColorMatrixColorFilter filter){
        if (mDefaultIcon instanceof ImageView){
            // A null filter clears any existing filter instead of setting one.
            if (filter==null)((ImageView)mDefaultIcon).clearColorFilter();
            else ((ImageView)mDefaultIcon).setColorFilter(filter);
        }
    }

    public void clearColorFilter(){
        if (mDefaultIcon instanceof ImageView){
            ((ImageView)mDefaultIcon).clearColorFilter();
        }
    }
}
