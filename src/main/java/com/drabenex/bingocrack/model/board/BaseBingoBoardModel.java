/*
 * Picks a ball image for a called number by splitting the number range into equal bands, one per
 * entry of two five-entry drawable tables; subclasses give the band width and the rest of the
 * board model.
 */
package com.drabenex.bingocrack.model.board;

import android.graphics.Color;

import com.drabenex.R;

public abstract class BaseBingoBoardModel implements IBingoBoardModel {

    /**
     * Both tables keep one order, so a single band index picks matching small and big images.
     */
    private static final int[] ballsDrawableRes = new int[] {
            R.drawable.game_ball_violet_small,
            R.drawable.game_ball_blue_small,
            R.drawable.game_ball_orange_small,
            R.drawable.game_ball_red_small,
            R.drawable.game_ball_green_small };

    private static final int[] bigBallsDrawableRes = new int[] {
            R.drawable.game_ball_violet_big,
            R.drawable.game_ball_blue_big,
            R.drawable.game_ball_orange_big,
            R.drawable.game_ball_red_big,
            R.drawable.game_ball_green_big };

    public int getDrawableForNumberInterval(final int number, final int interval, boolean isBigBall) {
        int index = getIndex(number, interval);

        if (isBigBall) {
            return bigBallsDrawableRes[index];
        } else {
            return ballsDrawableRes[index];
        }
    }

    /**
     * Bands start at 1: with interval 15, number 15 gives 0 and 16 gives 1; an index above 4 runs
     * past the five-entry tables.
     */
    protected int getIndex(int number, int interval) {
        return (number - 1) / interval;
    }

    @Override
    public int getColorForLastNumber() {
        return Color.rgb(201, 48, 22);
    }
}
