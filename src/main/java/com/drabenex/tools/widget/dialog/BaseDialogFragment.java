/*
 * Base dialog fragment that removes the title bar, builds its dialog with the library's base
 * dialog theme, and in debug builds listens for keys on that dialog. Each volume-key flag is set
 * on key-down and cleared on key-up, so a screenshot fires when one key goes down while the other
 * is still held. getListener gives subclasses a typed lookup of the object that should receive
 * button callbacks.
 */
package com.drabenex.tools.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;

import com.drabenex.R;
import com.drabenex.tools.bugcatcher.BugCatcher;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;

public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    private boolean pressedVolumeDown;
    private boolean pressedVolumeUp;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps whatever theme getTheme returns and changes only the style, to have no title.
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // The key listener is installed only in debug configuration and only when a dialog exists,
        // so otherwise onKey is not reached through this dialog.
        if (StaticConfiguration.isDebug() && getDialog() != null) {
            getDialog().setOnKeyListener(this);
        }
    }

    // Pressing both volume keys together takes a screenshot for the bug catcher.
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                pressedVolumeDown = false;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                pressedVolumeUp = false;
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {

            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                pressedVolumeDown = true;
                if (pressedVolumeUp) {
                    BugCatcher.takeScreenshot(getActivity(), this);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                pressedVolumeUp = true;
                if (pressedVolumeDown) {
                    BugCatcher.takeScreenshot(getActivity(), this);
                    return true;
                }
            }
        }
        // Other keys and a single volume press return false, so the dialog still handles them
        // normally.
        return false;
    }

    /**
     * Who hears the buttons: the target fragment when it is a listener of that type, else the
     * activity when it is one, else nobody (null).
     */
    protected <T> T getListener(Class<T> type) {
        // isInstance is false for a null target fragment, so a missing target falls through to the
        // activity check.
        if (type.isInstance(getTargetFragment())) {
            return type.cast(getTargetFragment());
        }
        return type.isInstance(getActivity()) ? type.cast(getActivity()) : null;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.Theme_DrabenexToolsBaseDialog);
    }
}
