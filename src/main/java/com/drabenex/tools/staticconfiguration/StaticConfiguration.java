/*
 * Holds process-wide static settings: init stores the debug flag and passes it on to Logger, and
 * the stored password string also acts as the god-mode switch, which reads as on whenever it is
 * non-null.
 */
package com.drabenex.tools.staticconfiguration;

import com.drabenex.utils.Logger;

public class StaticConfiguration
{
    private static boolean isDebug;
    private static String godModePassword;

    public static void init(boolean isDebugMode)
    {
        isDebug = isDebugMode;
        Logger.setDebug(isDebug);
    }

    public static boolean isDebug()
    {
        return isDebug;
    }

    public static String getGodModePassword()
    {
        return godModePassword;
    }

    public static void setGodModePassword(String godModePassword)
    {
        StaticConfiguration.godModePassword = godModePassword;
    }

    public static boolean isGodModeOn()
    {
        return godModePassword != null;
    }
}
