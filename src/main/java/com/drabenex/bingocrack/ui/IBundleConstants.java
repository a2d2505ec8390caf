/*
 * String constants usable as keys for Bundle entries; the interface declares nothing else.
 */
package com.drabenex.bingocrack.ui;

public interface IBundleConstants {
    String LOUNGE_ID_KEY = "lounge_id";
    String BINGO_TYPE_KEY = "bingo_type";
    String SECONDS_TO_START = "seconds_to_start";
    String INFORMATION_POSITION = "information_position";
}
