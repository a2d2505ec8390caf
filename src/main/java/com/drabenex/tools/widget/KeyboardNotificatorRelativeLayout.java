package com.drabenex.tools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * RelativeLayout that tells its listeners when the soft keyboard appears or goes, judged from the
 * height the window offers it: shrinking means shown, growing back means hidden.
 */
public class KeyboardNotificatorRelativeLayout extends RelativeLayout {

    private final List<IKeyboardChanged> mListeners = new ArrayList<IKeyboardChanged>();
    private boolean mKeyboardShown;

    public KeyboardNotificatorRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardNotificatorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardNotificatorRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addKeyboardStateChangedListener(IKeyboardChanged listener) {
        mListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int proposedHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int actualHeight = getHeight();
        // 0 before the first layout: nothing to compare with yet. Listeners hear only changes.
        if (actualHeight > 0 && proposedHeight != actualHeight && (proposedHeight < actualHeight) != mKeyboardShown) {
            mKeyboardShown = proposedHeight < actualHeight;
            for (IKeyboardChanged listener : mListeners) {
                if (mKeyboardShown) {
                    listener.onKeyboardShown();
                } else {
                    listener.onKeyboardHidden();
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface IKeyboardChanged {
        void onKeyboardShown();

        void onKeyboardHidden();
    }
}
