/*
 * Holds the app's custom permission name as a constant for other code to reference.
 */
package com.drabenex;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.drabenex.bingocrack.lite.permission.C2D_MESSAGE";
    }
}
