package com.drabenex.gamescommon.dashboard.impl.converter;

/**
 * A game that belongs to a dashboard section: 0 my turn, 1 waiting approval, 2 waiting for the
 * opponent, 3 finished.
 */
public interface IGameSectionConvertable {

    int getSectionType();
}
