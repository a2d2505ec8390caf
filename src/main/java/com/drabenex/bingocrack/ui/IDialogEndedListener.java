/*
 * Single-method callback receiving a boolean that reports whether the dialog was accepted.
 */
package com.drabenex.bingocrack.ui;

public interface IDialogEndedListener {
	void onDialogEnded(boolean isAccepted);
}
