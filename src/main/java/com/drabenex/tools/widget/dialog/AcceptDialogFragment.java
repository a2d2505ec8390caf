/*
 * newFragment stores the texts and the info bundle in the fragment arguments. onCreateView fills
 * the layout through bindTexts, which AcceptCancelDialogFragment also calls for its own layout. A
 * click looks up the listener, passes it the info bundle, then dismisses the dialog whether or not
 * a listener was found.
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
 * Message dialog with a single accept button. The click goes to the target fragment when it is an
 * IDialogOnAcceptListener, else to the activity when it is one, with the info bundle given at
 * creation (null when none).
 */
public class AcceptDialogFragment extends BaseDialogFragment {

    protected static final String TITLE_KEY = "title_string";
    protected static final String MESSAGE_KEY = "message_string";
    protected static final String ACCEPT_KEY = "accept_string";
    protected static final String INFO_KEY = "info_string";

    public static AcceptDialogFragment newFragment(String message, String acceptString) {
        AcceptDialogFragment frag = new AcceptDialogFragment();
        // This overload sets no title and no info: the title view is hidden and the listener gets
        // null.
        frag.setArguments(getBundle(message, acceptString));
        return frag;
    }

    public static AcceptDialogFragment newFragment(String title, String message, String acceptString, Bundle infoBundle) {
        AcceptDialogFragment frag = new AcceptDialogFragment();
        Bundle bundle = getBundle(message, acceptString);
        bundle.putString(TITLE_KEY, title);
        bundle.putBundle(INFO_KEY, infoBundle);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Holds only the message and accept text; the longer newFragment adds the title and info
     * afterwards.
     */
    public static Bundle getBundle(String message, String acceptString) {
        Bundle bundle = new Bundle();
        bundle.putString(MESSAGE_KEY, message);
        bundle.putString(ACCEPT_KEY, acceptString);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.accept_dialog, container, false);
        final Bundle arguments = getArguments();

        bindTexts(view, arguments).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IDialogOnAcceptListener listener = getListener(IDialogOnAcceptListener.class);
                if (listener != null) {
                    listener.onAccept(arguments.getBundle(INFO_KEY));
                }
                // Dismisses even when no listener was found, so the button always closes the
                // dialog.
                dismiss();
            }
        });
        return view;
    }

    /** Title (hidden without one), message and accept text; answers the accept button. */
    static Button bindTexts(View view, Bundle arguments) {
        TextView title = (TextView) view.findViewById(R.id.title_text_view);
        String titleText = arguments.getString(TITLE_KEY);
        title.setText(titleText);
        // Null hides the view with GONE, so it takes no space; an empty string still shows it.
        title.setVisibility(titleText != null ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.message_text_view)).setText(arguments.getString(MESSAGE_KEY));

        // Returned so each caller attaches its own click handling; the ids must exist in whatever
        // layout view is passed in.
        Button acceptButton = (Button) view.findViewById(R.id.accept_button);
        acceptButton.setText(arguments.getString(ACCEPT_KEY));
        return acceptButton;
    }

    /**
     * The bundle is the info given at creation, and may be null.
     */
    public interface IDialogOnAcceptListener {
        void onAccept(Bundle bundle);
    }
}
