/*
 * Abstract game whose five state checks decide, through getSectionType, which dashboard section
 * the game falls in.
 */
package com.drabenex.gamescommon.dashboard.impl;

import com.drabenex.gamescommon.dashboard.impl.converter.IGameSectionConvertable;
import com.drabenex.gamescommon.dashboard.impl.populator.IGamePopulable;

public abstract class BaseGame implements IGameSectionConvertable, IGamePopulable {

    protected abstract boolean isMyTurn();

    protected abstract boolean isActive();

    protected abstract boolean isPendingApproval();

    protected abstract boolean isEnded();

    protected abstract boolean userWon();

    /**
     * Example: a game that is not my turn, is active and is not ended gives 2, while a game that
     * is my turn but neither active nor pending falls through to 3.
     */
    @Override
    public int getSectionType() {
        // 0: my turn, 1: waiting approval, 2: waiting for opponent, 3: old ones
        int res = 3;

        if (isMyTurn()) {
            if (isActive() || isPendingApproval()) {
                res = 0;
            }

        } else {
            if (isActive()) {
                res = 2;

            } else if (isPendingApproval()) {
                res = 1;
            }
        }

        // This check runs last, so an ended game lands in 3 whatever its turn and state flags say.
        if (isEnded()) {
            res = 3;
        }

        return res;
    }

}
