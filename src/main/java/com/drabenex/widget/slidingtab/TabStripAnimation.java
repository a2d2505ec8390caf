/*
 * Builds a repeating bounce animation that shifts a view up by a tenth of its own height, paced by
 * CustomBounceInterpolator.
 */
package com.drabenex.widget.slidingtab;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class TabStripAnimation {
    public static Animation getChatBubbleBounceAnimation(final long duration) {
        // The Y target of -0.1 relative to self means a view 200px tall rises by up to 20px.
        final Animation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f
        );
        anim.setInterpolator(new CustomBounceInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.RESTART);
        anim.setDuration(duration);
        // The first run is delayed by 3000 ms.
        anim.setStartOffset(3000L);
        anim.setFillBefore(false);
        anim.setFillAfter(true);
        return anim;
    }
}
