/*
 * Declares one back-press callback that returns a boolean result.
 */
package com.drabenex.bingocrack.ui.game;

public interface IOnBackPressedListener {

    public boolean onBackPressed();
    
}
