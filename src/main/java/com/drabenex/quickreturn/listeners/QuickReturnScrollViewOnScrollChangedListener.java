package com.drabenex.quickreturn.listeners;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.drabenex.quickreturn.views.NotifyingScrollView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Implementation of OnScrollChangedListener to handle the 'quick return' or 'quick contact' functionality.
 * 
 * Depending on which direction the user is scrolling, this class will be responsible for showing or hiding a given View.
 */
public class QuickReturnScrollViewOnScrollChangedListener implements NotifyingScrollView.OnScrollChangedListener {

    /**
     * Represents the total difference in scroll between the scroll that triggered the header to be hidden and the
     * current scroll.
     * 
     * This is taken advantage of in two ways: 1) Detecting whether or not to hide or show the header 2) Determining the
     * top margin of the header to specify in {@link #onScrollChanged(ScrollView, int, int, int, int)}.
     */
    private int mHeaderDiffTotal = 0;
    /**
     * The header to hide
     */
    private View mHeader;

    /**
     * Last scroll values applied. They let repeated callbacks be dropped, and scrollY also decides
     * in onScrollStopped whether to hide or show.
     */
    private int scrollY;
    private int oldScrollY;

    /**
     * Initialize the an {@link NotifyingScrollView.OnScrollChangedListener} for this {@link NotifyingScrollView} and
     * the specified header view.
     * 
     * @param header
     *            The header view to hide.
     */
    public QuickReturnScrollViewOnScrollChangedListener(View header) {
        this.mHeader = header;
    }

    /**
     * @see NotifyingScrollView.OnScrollChangedListener#onScrollChanged(ScrollView, int, int, int, int)
     */
    @Override
    public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {

        // Positive when scrolling up (oldt 300, t 280 gives 20), which brings the header back in.
        int diff = oldt - t;
        // Negative header height, the lower bound of mHeaderDiffTotal. A 120 px header gives -120,
        // so the total stays within [-120, 0].
        int mHeaderHeight = -this.mHeader.getHeight();

        // The same pair of values delivered twice would otherwise move the header twice.
        if (this.scrollY == t && this.oldScrollY == oldt) {
            return;
        }

        // Scrolling down (or not moving): move the header out, at most by its full height
        if (diff <= 0) {
            this.mHeaderDiffTotal = Math.max(this.mHeaderDiffTotal + diff, mHeaderHeight);
        } else {
            // Also capped at 0 so the header never moves below its resting place. A total of -50
            // plus a diff of 80 gives 0, not 30.
            this.mHeaderDiffTotal = Math.min(Math.max(this.mHeaderDiffTotal + diff, mHeaderHeight), 0);
        }

        // Below API 11 the offset goes into the top margin and needs a relayout. The header's
        // layout params must be MarginLayoutParams or the cast throws.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.mHeader.getLayoutParams();
            lp.topMargin = this.mHeaderDiffTotal;
            this.mHeader.requestLayout();
        }
        else {
        ViewHelper.setTranslationY(this.mHeader, this.mHeaderDiffTotal);
        }
        // Stored only after the offset is applied, so an identical next callback is skipped.
        this.oldScrollY = oldt;
        this.scrollY = t;
    }

    /**
     * @see NotifyingScrollView.OnScrollChangedListener#onScrollStopped()
     */
    @Override
    public void onScrollStopped() {
        final int mHeaderHeight = -this.mHeader.getHeight();
        // Half the header height, e.g. 60 for a 120 px header. It is the snap threshold.
        int mHeaderMaxShowedPosition = - mHeaderHeight / 2;
        // Hidden by less than half, so snap fully back. A total of exactly 0 or exactly minus the
        // height (fully shown or hidden) starts no animation.
        if ((-this.mHeaderDiffTotal > 0) && (-this.mHeaderDiffTotal < mHeaderMaxShowedPosition)) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(this.mHeader, "translationY",
                    ViewHelper.getTranslationY(this.mHeader), 0);
            anim.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clears the margin used by the pre-API 11 path so the header rests at 0.
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) QuickReturnScrollViewOnScrollChangedListener.this.mHeader
                            .getLayoutParams();
                    lp.topMargin = 0;
                    QuickReturnScrollViewOnScrollChangedListener.this.mHeader.requestLayout();
                }
            });
            anim.setDuration(100);
            anim.start();
            // Matches the shown state so the next scroll starts from fully visible.
            this.mHeaderDiffTotal = 0;
        }
        else if ((-this.mHeaderDiffTotal < -mHeaderHeight) && (-this.mHeaderDiffTotal >= mHeaderMaxShowedPosition)) {
            ObjectAnimator anim;
            // Only hide when the content has scrolled past the header's height. Nearer the top the
            // header is shown again instead.
            if (this.scrollY > -mHeaderHeight) {
                anim = ObjectAnimator.ofFloat(this.mHeader, "translationY", ViewHelper.getTranslationY(this.mHeader),
                        mHeaderHeight);
                // Pre-API 11 only: moves the final offset into the margin and resets translation
                // so the two are not added together.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                    anim.addListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) QuickReturnScrollViewOnScrollChangedListener.this.mHeader
                                    .getLayoutParams();
                            lp.topMargin = mHeaderHeight;
                            ViewHelper.setTranslationY(QuickReturnScrollViewOnScrollChangedListener.this.mHeader, 0);
                            QuickReturnScrollViewOnScrollChangedListener.this.mHeader.requestLayout();
                        }
                    });
                // Matches the hidden state so scrolling up starts revealing from fully hidden.
                this.mHeaderDiffTotal = mHeaderHeight;
            }
            else {
                anim = ObjectAnimator.ofFloat(this.mHeader, "translationY", ViewHelper.getTranslationY(this.mHeader),
                        0);
                anim.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) QuickReturnScrollViewOnScrollChangedListener.this.mHeader
                                .getLayoutParams();
                        lp.topMargin = 0;
                        QuickReturnScrollViewOnScrollChangedListener.this.mHeader.requestLayout();
                    }
                });
                this.mHeaderDiffTotal = 0;
            }

            // Both snap animations run for 100 ms.
            anim.setDuration(100);
            anim.start();
        }
    }
}
