/*
 * All static newFragment and getBundle overloads lead to the six-argument newFragment or the
 * five-argument getBundle, so every instance carries the same argument keys. onCreate reads the
 * cancelable flag from those arguments. onCreateView inflates the layout named by getViewResource
 * and lets AcceptDialogFragment.bindTexts fill the title, message and accept views, then wires the
 * cancel button itself. A subclass can swap the layout by overriding getViewResource if it keeps
 * the same view ids, and setDismissOnButtonClick can keep the dialog open after a click.
 */
package com.drabenex.tools.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.drabenex.R;

/**
 * Message dialog with accept and cancel buttons. Accept goes to an
 * AcceptDialogFragment.IDialogOnAcceptListener, cancel to an IDialogOnAcceptCancelListener: the
 * target fragment when it is one, else the activity, with the info bundle stored under
 * "info_string" (null when none). Closing by back or outside touch reports nothing.
 */
public class AcceptCancelDialogFragment extends BaseDialogFragment {

    /**
     * The title, message, accept and info key values equal those in AcceptDialogFragment, whose
     * bindTexts reads them, so bundles built here work with that shared code.
     */
    protected static final String TITLE_KEY = "title_string";
    protected static final String MESSAGE_KEY = "message_string";
    protected static final String ACCEPT_KEY = "accept_string";
    protected static final String CANCEL_KEY = "cancel_string";
    protected static final String CANCELABLE_KEY = "cancelable_boolean";
    protected static final String INFO_KEY = "info_string";

    /**
     * When false, both buttons still report their click but leave the dialog open, and the caller
     * must dismiss it.
     */
    private boolean mDismissOnButtonClick = true;

    public static AcceptCancelDialogFragment newFragment(String message, String acceptString, String cancelString) {
        return newFragment(null, message, acceptString, cancelString, true, null);
    }

    public static AcceptCancelDialogFragment newFragment(String message, String acceptString, String cancelString,
            Bundle infoBundle) {
        return newFragment(null, message, acceptString, cancelString, true, infoBundle);
    }

    public static AcceptCancelDialogFragment newFragment(String title, String message, String acceptString,
            String cancelString) {
        return newFragment(title, message, acceptString, cancelString, true, null);
    }

    public static AcceptCancelDialogFragment newFragment(String title, String message, String acceptString,
            String cancelString, Bundle infoBundle) {
        return newFragment(title, message, acceptString, cancelString, true, infoBundle);
    }

    public static AcceptCancelDialogFragment newFragment(String title, String message, String acceptString,
            String cancelString, boolean cancelable, Bundle infoBundle) {
        AcceptCancelDialogFragment frag = new AcceptCancelDialogFragment();
        Bundle bundle = getBundle(title, message, acceptString, cancelString, infoBundle);
        // Only this overload stores the cancelable flag; a bundle made by getBundle alone lacks
        // it.
        bundle.putBoolean(CANCELABLE_KEY, cancelable);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Null title and info: the title view is hidden and listeners receive null.
     */
    public static Bundle getBundle(String message, String acceptString, String cancelString) {
        return getBundle(null, message, acceptString, cancelString, null);
    }

    public static Bundle getBundle(String title, String message, String acceptString, String cancelString,
            Bundle infoBundle) {
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_KEY, title);
        bundle.putString(MESSAGE_KEY, message);
        bundle.putString(ACCEPT_KEY, acceptString);
        bundle.putString(CANCEL_KEY, cancelString);
        // A null info bundle is stored as null and reaches the listeners as null.
        bundle.putBundle(INFO_KEY, infoBundle);
        return bundle;
    }

    protected int getViewResource() {
        return R.layout.accept_cancel_dialog;
    }

    protected boolean dismissOnButtonClick() {
        return mDismissOnButtonClick;
    }

    public void setDismissOnButtonClick(boolean dismissOnButtonClick) {
        mDismissOnButtonClick = dismissOnButtonClick;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing flag, as in a bundle made by getBundle alone, means cancelable.
        setCancelable(getArguments().getBoolean(CANCELABLE_KEY, true));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getViewResource(), container, false);
        final Bundle arguments = getArguments();

        AcceptDialogFragment.bindTexts(view, arguments).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Looked up on each click rather than kept from creation; an accept-cancel host
                // also gets this call, since its interface extends the accept one.
                AcceptDialogFragment.IDialogOnAcceptListener listener =
                        getListener(AcceptDialogFragment.IDialogOnAcceptListener.class);
                if (listener != null) {
                    listener.onAccept(arguments.getBundle(INFO_KEY));
                }
                if (dismissOnButtonClick()) {
                    dismiss();
                }
            }
        });

        Button cancelButton = (Button) view.findViewById(R.id.cancel_button);
        cancelButton.setText(arguments.getString(CANCEL_KEY));
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a host that implements the accept-cancel interface hears the cancel click;
                // a host with onAccept alone gets nothing.
                IDialogOnAcceptCancelListener listener = getListener(IDialogOnAcceptCancelListener.class);
                if (listener != null) {
                    listener.onCancel(arguments.getBundle(INFO_KEY));
                }
                if (dismissOnButtonClick()) {
                    dismiss();
                }
            }
        });
        return view;
    }

    /**
     * Extends the accept interface, so one host implementation answers both buttons.
     */
    public interface IDialogOnAcceptCancelListener extends AcceptDialogFragment.IDialogOnAcceptListener {
        void onCancel(Bundle bundle);
    }
}
