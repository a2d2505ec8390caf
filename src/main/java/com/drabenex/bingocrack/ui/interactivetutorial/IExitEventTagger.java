/*
 * Lets the tutorial host ask its current screen to log an exit.
 */
package com.drabenex.bingocrack.ui.interactivetutorial;

public interface IExitEventTagger {
    void tagExitEvent();
}
