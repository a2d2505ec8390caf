package com.drabenex.bingocrack.ui.background;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.drabenex.R;

public class MainRelative extends RelativeLayout {

    /**
     * Background with a line pattern layer over a radial color gradient layer.
     * @param context
     * @param attrs
     */
    public MainRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each instance decodes its own copy of the pattern bitmap.
        setBackgroundDrawable(LayerFactory.getBackgroundLayer(context, R.drawable.bg_pattern));
    }
}
