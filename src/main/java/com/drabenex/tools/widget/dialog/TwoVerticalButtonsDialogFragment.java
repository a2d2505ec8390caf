/*
 * Holds a titled message with two stacked buttons in a caller-chosen layout and reports which
 * button was pressed. newFragment packs every value into the fragment's arguments bundle.
 * onCreateView reads the values back from that bundle, so the dialog can be rebuilt from its
 * arguments alone. onCreateView inflates the layout, fills the two text views and wires both
 * buttons. Each button click looks up the listener at that moment, passes it the stored info
 * bundle, and then dismisses the dialog.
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
 * Title, message and two stacked buttons, in the layout given at creation. Each button goes to an
 * IDialogTwoVerticalButtonsListener, the target fragment when it is one, else the activity, with
 * the info bundle given at creation; then the dialog closes.
 */
public class TwoVerticalButtonsDialogFragment extends BaseDialogFragment {

    /**
     * Keys into the arguments bundle; newFragment writes them and onCreateView reads the same keys
     * back.
     */
    protected static final String TITLE_KEY = "title_string";
    protected static final String MESSAGE_KEY = "message_string";
    protected static final String FIRST_BUTTON_KEY = "first_button_string";
    protected static final String SECOND_BUTTON_KEY = "second_button_string";
    protected static final String LAYOUT_KEY = "layout_res";
    protected static final String INFO_KEY = "info_string";

    /**
     * The info bundle is stored as given and handed back unchanged to the listener on either
     * click; a null info bundle reaches the listener as null.
     */
    public static TwoVerticalButtonsDialogFragment newFragment(String title, String message, String firstButton,
            String secondButton, int layoutRes, Bundle infoBundle) {
        TwoVerticalButtonsDialogFragment frag = new TwoVerticalButtonsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_KEY, title);
        bundle.putString(MESSAGE_KEY, message);
        bundle.putString(FIRST_BUTTON_KEY, firstButton);
        bundle.putString(SECOND_BUTTON_KEY, secondButton);
        bundle.putInt(LAYOUT_KEY, layoutRes);
        bundle.putBundle(INFO_KEY, infoBundle);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        // The layout must contain a title_text_view, a message_text_view, a first_button and a
        // second_button; a missing one makes the lookups below fail with a NullPointerException.
        View view = inflater.inflate(arguments.getInt(LAYOUT_KEY), container, false);
        ((TextView) view.findViewById(R.id.title_text_view)).setText(arguments.getString(TITLE_KEY));
        ((TextView) view.findViewById(R.id.message_text_view)).setText(arguments.getString(MESSAGE_KEY));

        Button firstButton = (Button) view.findViewById(R.id.first_button);
        firstButton.setText(arguments.getString(FIRST_BUTTON_KEY));
        firstButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is resolved on each click rather than cached, so after the host is
                // recreated the click reaches the current host.
                IDialogTwoVerticalButtonsListener listener = getListener(IDialogTwoVerticalButtonsListener.class);
                if (listener != null) {
                    listener.onFirstButtonClick(arguments.getBundle(INFO_KEY));
                }
                // Dismisses even when no listener was found, so a click always closes the dialog.
                dismiss();
            }
        });

        Button secondButton = (Button) view.findViewById(R.id.second_button);
        secondButton.setText(arguments.getString(SECOND_BUTTON_KEY));
        secondButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IDialogTwoVerticalButtonsListener listener = getListener(IDialogTwoVerticalButtonsListener.class);
                if (listener != null) {
                    listener.onSecondButtonClick(arguments.getBundle(INFO_KEY));
                }
                dismiss();
            }
        });
        return view;
    }

    /**
     * Both callbacks receive the info bundle given to newFragment, which lets one host tell
     * several of these dialogs apart.
     */
    public interface IDialogTwoVerticalButtonsListener {
        void onFirstButtonClick(Bundle bundle);

        void onSecondButtonClick(Bundle bundle);
    }
}
