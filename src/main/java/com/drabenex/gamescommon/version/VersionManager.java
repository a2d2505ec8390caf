package com.drabenex.gamescommon.version;

import android.app.Activity;

import com.drabenex.gamescommon.login.ui.ForceUpdateDialogFragment;

import org.androidannotations.annotations.EBean;

/**
 * Reads the version status the server sends with the dashboard.
 */
@EBean
public class VersionManager {

    /**
     * The status of a version that may no longer play.
     */
    public static final String FORCE_UPDATE = "FORCE_UPDATE";

    /**
     * False, with the forced-update dialog shown, when this version must be updated; true when the
     * game can go on.
     */
    public boolean checkVersionUpdate(String versionStatus, Activity activity) {
        if (FORCE_UPDATE.equals(versionStatus)) {
            ForceUpdateDialogFragment.getForceUpdateDialogFragment(activity).show(activity);
            return false;
        }
        return true;
    }
}
