package com.drabenex.tools.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drabenex.R;

/**
 * Message dialog with accept and cancel buttons. Accept goes to an
 * AcceptDialogFragment.IDialogOnAcceptListener, cancel to an IDialogOnAcceptCancelListener: the
 * target fragment when it is one, else the activity, with the info bundle stored under
 * "info_string" (null when none). Closing by back or outside touch reports nothing.
 */
public class AcceptCancelDialogFragment extends BaseDialogFragment {

    protected static final String TITLE_KEY = "title_string";
    protected static final String MESSAGE_KEY = "message_string";
    protected static final String ACCEPT_KEY = "accept_string";
    protected static final String CANCEL_KEY = "cancel_string";
    protected static final String CANCELABLE_KEY = "cancelable_boolean";
    protected static final String INFO_KEY = "info_string";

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
        bundle.putBoolean(CANCELABLE_KEY, cancelable);
        frag.setArguments(bundle);
        return frag;
    }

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
        setCancelable(getArguments().getBoolean(CANCELABLE_KEY, true));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getViewResource(), container, false);
        final Bundle arguments = getArguments();

        TextView title = (TextView) view.findViewById(R.id.title_text_view);
        String titleText = arguments.getString(TITLE_KEY);
        title.setText(titleText);
        title.setVisibility(titleText != null ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.message_text_view)).setText(arguments.getString(MESSAGE_KEY));

        Button acceptButton = (Button) view.findViewById(R.id.accept_button);
        acceptButton.setText(arguments.getString(ACCEPT_KEY));
        acceptButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle info = arguments.getBundle(INFO_KEY);
                if (getTargetFragment() instanceof AcceptDialogFragment.IDialogOnAcceptListener) {
                    ((AcceptDialogFragment.IDialogOnAcceptListener) getTargetFragment()).onAccept(info);
                } else if (getActivity() instanceof AcceptDialogFragment.IDialogOnAcceptListener) {
                    ((AcceptDialogFragment.IDialogOnAcceptListener) getActivity()).onAccept(info);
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
                Bundle info = arguments.getBundle(INFO_KEY);
                if (getTargetFragment() instanceof IDialogOnAcceptCancelListener) {
                    ((IDialogOnAcceptCancelListener) getTargetFragment()).onCancel(info);
                } else if (getActivity() instanceof IDialogOnAcceptCancelListener) {
                    ((IDialogOnAcceptCancelListener) getActivity()).onCancel(info);
                }
                if (dismissOnButtonClick()) {
                    dismiss();
                }
            }
        });
        return view;
    }

    public interface IDialogOnAcceptCancelListener extends AcceptDialogFragment.IDialogOnAcceptListener {
        void onCancel(Bundle bundle);
    }
}
