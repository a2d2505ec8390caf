/*
 * Maps animation progress to a zigzag that rises from 0 to 1 and falls back to 0 four times, so an
 * animation using it bounces four times per run.
 */
package com.drabenex.widget.slidingtab;

import android.view.animation.LinearInterpolator;

public class CustomBounceInterpolator extends LinearInterpolator {
    @Override
    public float getInterpolation(float t) {

        // Each eighth of the input is a linear ramp scaled by 8: t=0.3 lies in the third eighth,
        // giving (0.3-0.25)*8 = 0.4.
        return t < 1f / 8f ? 8f * t :
                t < 2f / 8f ? (0.25f - t) * 8f :
                        t < 3f / 8f ? (t - 0.25f) * 8f :
                                t < 4f / 8f ? (0.5f - t) * 8f :
                                        t < 5f / 8f ? (t - 0.5f) * 8f :
                                                t < 6f / 8f ? (0.75f - t) * 8f :
                                                        t < 7f / 8f ? (t - 0.75f) * 8f : (1f - t) * 8f;
    }
}
