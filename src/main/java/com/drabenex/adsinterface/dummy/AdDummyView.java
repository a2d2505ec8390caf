/*
 * Empty banner manager built on FrameLayout so it can fill a banner slot in a layout. start, stop
 * and destroy do nothing, and no child views are ever added.
 */
package com.drabenex.adsinterface.dummy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.drabenex.adsinterface.IAdsBannerManager;

public class AdDummyView extends FrameLayout implements IAdsBannerManager {

    public AdDummyView(final Context context) {
        super(context);
    }

    public AdDummyView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void start(final Context mContext, String singleSlotId) {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
    }
}
