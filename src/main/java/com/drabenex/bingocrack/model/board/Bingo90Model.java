/*
 * Board model for a 90-number game in three rows that reports a line, with one fixed color for
 * every number and 20-number bands for ball images.
 */
package com.drabenex.bingocrack.model.board;

import android.graphics.Color;

import com.drabenex.R;

public class Bingo90Model extends BaseBingoBoardModel {

    /**
     * After the +1 shift, numbers 1..90 give bands 0..4, the last band holding only 81..90, so the
     * five-entry ball tables are enough.
     */
    protected static final int interval = 20;

    @Override
    public int getNumberOfRows() {
        return 3;
    }

    @Override
    public int getTotalNumbers() {
        return 90;
    }

    @Override
    public boolean hasLine() {
        return true;
    }

    @Override
    public int getDrawableForNumber(int number, boolean isBigBall) {
        // Add one because the number goes from 0..89
        return getDrawableForNumberInterval(number + 1, interval, isBigBall);
    }

    @Override
    public int getColorForNumber(int number) {
        return Color.rgb(130, 0, 163);
    }

    @Override
    public int getBoardResource() {
        return R.layout.board90;
    }

    @Override
    public int getNumbersBoardResource() {
        return R.layout.board90_numbers;
    }

}
