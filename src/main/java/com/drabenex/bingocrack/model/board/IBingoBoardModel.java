/*
 * Contract a board screen reads for row count, line support, number total, ball images, colors and
 * layout resources.
 */
package com.drabenex.bingocrack.model.board;

public interface IBingoBoardModel {

    int getNumberOfRows();
    boolean hasLine();
    int getTotalNumbers();
    int getDrawableForNumber(int num, boolean isBigBall);
    int getColorForNumber(int num);
    int getColorForLastNumber();
    int getBoardResource();
    int getNumbersBoardResource();

}
