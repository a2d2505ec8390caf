/*
 * Holds one eye's upper and lower eyelid images and clips every child's drawing to a circle, so
 * sliding eyelids show only inside the round eye. The circle path is built on the first child draw
 * after a measure and shared by all children until the next measure resets it.
 */
package com.drabenex.bingocrack.ui.owl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabenex.R;

public class OwlEyelidsLayout extends RelativeLayout {
    protected static final int FULL = 0;
    protected static final int HALF = 1;
    private android.graphics.Path circleClipping = new android.graphics.Path();

    public OwlEyelidsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Resetting makes the next drawChild rebuild the circle from the new sizes.
        circleClipping.reset();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        float density = getContext().getResources().getDisplayMetrics().density;
        //Clip the rectangle path to a circle
        if (circleClipping.isEmpty()) {
            // The diameter is the child's width, and the centre sits 10 dp above the layout's
            // middle; with density 2, a 60 px child and a 100 px height, the centre is (30, 30)
            // and the radius 30.
            float value = 10 * density;
            circleClipping.addCircle(child.getWidth() / 2, getHeight() / 2 - value, child.getWidth() / 2, android.graphics.Path.Direction.CW);
        }
        canvas.clipPath(circleClipping);
        Paint red = new Paint();
        red.setColor(Color.RED);
        return super.drawChild(canvas, child, drawingTime);
    }

    public void setEyelidDownResource(int resourceId) {
        ImageView eyeDown = (ImageView) findViewById(R.id.owl_eyelid_bottom);
        eyeDown.setImageResource(resourceId);
    }

    public void setEyelidUpResource(int resourceId) {
        ImageView eyeUp = (ImageView) findViewById(R.id.owl_eyelid_upper);
        eyeUp.setImageResource(resourceId);
    }
}
