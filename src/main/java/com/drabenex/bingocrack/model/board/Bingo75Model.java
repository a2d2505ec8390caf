/*
 * Board model for a 75-number game in five rows whose hasLine is false, where each band of 15
 * numbers has its own letter, header color and ball image.
 */
package com.drabenex.bingocrack.model.board;

import android.graphics.Color;

import com.drabenex.R;

public class Bingo75Model extends BaseBingoBoardModel {

    protected static final int sInterval = 15;

    private static final char[] sLetters = new char[] { 'B', 'I', 'N', 'G', 'O' };

    @Override
    public int getNumberOfRows() {
        return 5;
    }

    @Override
    public int getTotalNumbers() {
        return 75;
    }

    @Override
    public boolean hasLine() {
        return false;
    }

    /**
     * Number 31 gives (31-1)/15 = 2, the third letter; numbers must stay in 1..75 or the index
     * leaves the five-letter table.
     */
    public char getLetterForNumber(int number) {
        return sLetters[getIndex(number, sInterval)];
    }

    @Override
    public int getDrawableForNumber(int number, boolean isBigBall) {
        return getDrawableForNumberInterval(number, sInterval, isBigBall);
    }

    /**
     * One color per 15-number band, in the same order as the letters and the ball tables.
     */
    private static final int sHeaderBoardNumberColors[] = {
            Color.parseColor("#A888C8"),
            Color.parseColor("#69A8CB"),
            Color.parseColor("#E9B56A"),
            Color.parseColor("#E58479"),
            Color.parseColor("#80B187"),
    };

    @Override
    public int getColorForNumber(int number) {
        return sHeaderBoardNumberColors[getIndex(number, sInterval)];
    }

    @Override
    public int getBoardResource() {
        return R.layout.board75;
    }

    @Override
    public int getNumbersBoardResource() {
        return R.layout.board75_numbers;
    }
}
