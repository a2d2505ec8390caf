/*
 * Builds a non-cancelable dialog that answers its own button and shows it on a FragmentActivity at
 * most once at a time. Showing and accepting each log an analytics event. Accepting opens the
 * store URL the application provides and finishes the activity.
 */
package com.drabenex.gamescommon.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesApplication;
import com.drabenex.gamescommon.analyticsevent.ForceUpdateEvent;
import com.drabenex.tools.logging.AnalyticsLogger_;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;
import com.drabenex.utils.Utils;

/**
 * Tells the user that this version can no longer play: its only button opens the game's store page
 * and closes the screen.
 */
public class ForceUpdateDialogFragment extends AcceptDialogFragment implements AcceptDialogFragment.IDialogOnAcceptListener {

    /**
     * Fragment tag used both to show the dialog and to detect one already showing.
     */
    private static final String TAG = "force_update_dialog";

    public static ForceUpdateDialogFragment getForceUpdateDialogFragment(Context context) {
        ForceUpdateDialogFragment fragment = new ForceUpdateDialogFragment();
        // Message and button text go through the base class bundle, and the title is added under
        // the base TITLE_KEY.
        Bundle bundle = getBundle(context.getString(R.string.force_update_message), context.getString(R.string.update));
        bundle.putString(TITLE_KEY, context.getString(R.string.force_update_title));
        fragment.setArguments(bundle);
        return fragment;
    }

    public ForceUpdateDialogFragment() {
        // It answers its own button.
        setTargetFragment(this, 0);
        // Back and outside taps can't dismiss it, so the button is the only way out.
        setCancelable(false);
    }

    /**
     * Shown once: nothing happens while the dialog is already up.
     */
    public void show(Activity activity) {
        // Skips any activity that isn't a FragmentActivity or is finishing; the SHOW event is
        // logged only when the dialog really goes up.
        if (activity instanceof FragmentActivity && !activity.isFinishing()
                && ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            // The event carries the installed app version.
            ForceUpdateEvent event = new ForceUpdateEvent(ForceUpdateEvent.Type.SHOW);
            event.setUserVersion(Utils.getAppVersion(activity));
            AnalyticsLogger_.getInstance_(activity).tagEvent(event);
            show(((FragmentActivity) activity).getSupportFragmentManager(), TAG);
        }
    }

    @Override
    public void onAccept(Bundle bundle) {
        Activity activity = getActivity();
        AnalyticsLogger_.getInstance_(activity).tagEvent(new ForceUpdateEvent(ForceUpdateEvent.Type.OK));
        // The application must be a DrabenexGamesApplication, since it supplies the store URL.
        String marketURL = ((DrabenexGamesApplication) activity.getApplication()).getMarketURL();
        // Opens the URL with ACTION_VIEW, then the current activity is finished.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketURL)));
        activity.finish();
    }
}
