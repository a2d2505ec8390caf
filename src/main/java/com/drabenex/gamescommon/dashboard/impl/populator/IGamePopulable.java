package com.drabenex.gamescommon.dashboard.impl.populator;

import com.drabenex.gamescommon.IUserPopulable;
import com.drabenex.gamescommon.language.Language;

/**
 * What a dashboard game row shows: the opponent and the game language.
 */
public interface IGamePopulable {

    IUserPopulable getOpponent();

    Language getLanguageCode();

    boolean isRandomOpponent();
}
