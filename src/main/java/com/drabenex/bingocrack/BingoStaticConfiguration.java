/*
 * Holds a shared constant: the avatar corner radius value, 0.09.
 */
package com.drabenex.bingocrack;

public class BingoStaticConfiguration {

    public static final float AVATAR_CORNER_RADIUS = 0.09f;
}
