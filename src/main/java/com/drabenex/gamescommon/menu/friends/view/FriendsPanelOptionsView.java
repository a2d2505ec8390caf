/*
 * Base for friend rows that slide an options strip in from the right and back out. showOptions
 * animates the strip in and stores the click listener. hideOptions animates it out, drops the
 * listener and clears the shared options manager. Visibility changes in posted runnables: VISIBLE
 * when the show animation starts, and INVISIBLE after the hide animation ends. Subclasses return
 * the strip from getOptions, and every path skips its work when that is null.
 */
package com.drabenex.gamescommon.menu.friends.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.drabenex.gamescommon.menu.friends.FriendsPanel;
import com.drabenex.gamescommon.menu.friends.FriendsPanelOptionsManager;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public abstract class FriendsPanelOptionsView extends RelativeLayout {

    @Bean
    protected FriendsPanelOptionsManager mFriendsPanelOptionsManager;
    protected FriendsPanel.OnFriendsPanelOptionClick mListener;

    public FriendsPanelOptionsView(Context context) {
        super(context);
    }

    public void showOptions(FriendsPanel.OnFriendsPanelOptionClick listener){
        View options = getOptions();

        if(options != null) {
            // The start offset equals the strip's width, for example 240 px, so the strip begins
            // fully shifted right and slides to 0 over 300 ms.
            TranslateAnimation a = new TranslateAnimation(
                    options.getWidth(),
                    0, 0, 0);
            a.setDuration(300);
            a.setAnimationListener(onShowOptionsListener);
            options.startAnimation(a);

            // The listener is stored only when a strip exists. With no strip, any earlier listener
            // stays.
            mListener = listener;
        }
    }

    public boolean areOptionsVisible(){
        // Reports the committed visibility, so during a slide-out it stays true until the posted
        // runnable runs.
        return getOptions() != null && getOptions().getVisibility() == View.VISIBLE;
    }

    public void hideOptions(){
        View options = getOptions();

        if(options != null) {
            TranslateAnimation a = new TranslateAnimation(
                    0,
                    options.getWidth(), 0, 0);
            a.setDuration(300);
            a.setAnimationListener(onHideOptionsListener);

            options.startAnimation(a);

            // Click handlers that check mListener become inert at once, even while the slide-out
            // is still playing.
            mListener = null;
            mFriendsPanelOptionsManager.clear();
        }
    }

    protected abstract View getOptions();

    private Animation.AnimationListener onShowOptionsListener = new TranslateAnimation.AnimationListener() {

        @Override
        public void onAnimationEnd(Animation arg0) { }

        @Override
        public void onAnimationRepeat(Animation arg0) { }

        @Override
        public void onAnimationStart(Animation arg0) {
            post(new Runnable() {
                @Override
                public void run() {
                    View options = getOptions();
                    if(options != null) {
                        options.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    };

    private Animation.AnimationListener onHideOptionsListener = new TranslateAnimation.AnimationListener() {

        @Override
        public void onAnimationEnd(Animation arg0) {
            post(new Runnable() {
                @Override
                public void run() {
                    View options = getOptions();
                    if(options != null) {
                        // Without this the strip would reappear at rest when the animation ends,
                        // because a translate animation does not keep its end position by default.
                        options.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        @Override
        public void onAnimationRepeat(Animation arg0) { }

        @Override
        public void onAnimationStart(Animation arg0) { }
    };

}
