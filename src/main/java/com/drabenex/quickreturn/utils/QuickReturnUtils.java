package com.drabenex.quickreturn.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for dp/px conversions and list scroll offsets.
 */
public class QuickReturnUtils {

    /**
     * Keyed by adapter position only and shared by every list passed to getScrollY.
     */
    @SuppressLint("UseSparseArrays")
    private static Map<Integer, Integer> heightsList = new HashMap<Integer, Integer>();

    /**
     * Get the size in px of a dp.
     * 
     * @param context
     *            - Context to use
     * @param dp
     *            - A size in dp
     * @return A size in px
     */
    public static float dp2px(Context context, int dp) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);

        // Adding 0.5 before the int cast rounds the result, so 10 dp at density 1.5 returns 15.
        return (int) (dp * displaymetrics.density + 0.5f);
    }

    /**
     * Get the size in dp of a px.
     * 
     * @param context
     *            - Context to use
     * @param px
     *            - A size in px
     * @return A size in dp
     */
    public static int px2dp(Context context, int px) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);

        // Adding 0.5 before the int cast rounds non-negative results: 25 px at density 1.5 is
        // 16.67 and becomes 17.
        return (int) (px / displaymetrics.density + 0.5f);
    }

    // Estimates the scroll offset from the cached heights of the rows above the first visible one
    public static int getScrollY(AbsListView lv) {
        View c = lv.getChildAt(0);
        if (c == null) {
            // An empty or not-yet-laid-out list reports no scroll.
            return 0;
        }

        int firstVisiblePosition = lv.getFirstVisiblePosition();
        int top = -c.getTop();

        // Only the current first row's height is cached. Rows never seen first count as 0, so the
        // result is an estimate that fills in as the user scrolls.
        heightsList.put(lv.getFirstVisiblePosition(), c.getHeight());
        // A first row starting below the list's top edge would give a negative offset.
        if (top < 0) {
            top = 0;
        }
        Integer sumHeight = 0;
        // Rows 0 and 1 cached at 100 and 80, with row 2 scrolled 30 px, give 210.
        for (int i = 0; i < firstVisiblePosition; i++) {
            Integer heightItem = heightsList.get(i);
            if (heightItem != null) {
                sumHeight = sumHeight + heightItem;
            }

        }

        return sumHeight + top;
    }
}
