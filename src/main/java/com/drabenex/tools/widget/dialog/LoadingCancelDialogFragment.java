/*
 * Keeps the message, cancel text and info bundle in the fragment arguments, which Android restores
 * with the fragment when it is recreated. onCreateView shows the message in the loading layout and
 * wires the single button. A click reports to the listener if one is found and then always
 * dismisses the dialog.
 */
package com.drabenex.tools.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drabenex.R;

/**
 * Loading dialog with a cancel button. The button goes to the onCancel of an
 * AcceptCancelDialogFragment.IDialogOnAcceptCancelListener, the target fragment when it is one,
 * else the activity, with the info bundle given at creation.
 */
public class LoadingCancelDialogFragment extends BaseDialogFragment {

    /**
     * The key values match those of the other dialogs in this package, but this class alone reads
     * them.
     */
    private static final String MESSAGE_KEY = "message_string";
    private static final String CANCEL_KEY = "cancel_string";
    private static final String INFO_KEY = "info_string";

    public static LoadingCancelDialogFragment newFragment(String message, String cancelString, Bundle infoBundle) {
        LoadingCancelDialogFragment frag = new LoadingCancelDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MESSAGE_KEY, message);
        bundle.putString(CANCEL_KEY, cancelString);
        bundle.putBundle(INFO_KEY, infoBundle);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.loading_cancel_dialog, container, false);
        final Bundle arguments = getArguments();
        ((TextView) view.findViewById(R.id.loading_text_view)).setText(arguments.getString(MESSAGE_KEY));

        Button cancelButton = (Button) view.findViewById(R.id.cancel_button);
        cancelButton.setText(arguments.getString(CANCEL_KEY));
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only onCancel is called, though the interface also carries onAccept; a host must
                // implement the accept-cancel interface to hear this click.
                AcceptCancelDialogFragment.IDialogOnAcceptCancelListener listener =
                        getListener(AcceptCancelDialogFragment.IDialogOnAcceptCancelListener.class);
                if (listener != null) {
                    listener.onCancel(arguments.getBundle(INFO_KEY));
                }
                // Runs even without a listener, so the button always closes the dialog.
                dismiss();
            }
        });
        return view;
    }
}
