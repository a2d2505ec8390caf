package com.drabenex.gamescommon.animations;

/**
 * An animation description parsed from XML; the version tells which view plays it.
 */
public interface iEterAnimation {

    int getVersion();
}
