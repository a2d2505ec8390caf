package com.drabenex.bingocrack;

/**
 * The app's name for the shared helpers in com.drabenex.utils.Utils (isCurrentTaskInBackground,
 * isScreenOff, ...).
 */
public class Utils extends com.drabenex.utils.Utils {
}
