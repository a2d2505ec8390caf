package com.drabenex.bingocrack.ui.background;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.drabenex.R;

public class MainLinear extends LinearLayout {

    /**
     * Background with a line pattern layer over a radial color gradient layer.
     * @param context
     * @param attrs
     */
    public MainLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each instance decodes its own copy of the pattern bitmap.
        setBackgroundDrawable(LayerFactory.getBackgroundLayer(context, R.drawable.bg_pattern));
    }

}
