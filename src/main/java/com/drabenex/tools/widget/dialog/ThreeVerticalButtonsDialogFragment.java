/*
 * newFragment builds arguments with no title and the default three_vertical_buttons_dialog layout.
 * getBundle is public, so a caller can build a bundle with a title and another layout for its own
 * instance. onCreateView inflates whichever layout the bundle names, fills the title and message,
 * and lets setUpButton give each button its text and a click handler numbered 1 to 3. The handler
 * maps that number to the matching listener method.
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
 * Message and three stacked buttons (with a title and its own layout when built through the long
 * getBundle). Each button goes to an IDialogThreeVerticalButtonsListener, the target fragment when
 * it is one, else the activity, with the info bundle given at creation; then the dialog closes.
 */
public class ThreeVerticalButtonsDialogFragment extends BaseDialogFragment {

    protected static final String TITLE_KEY = "title_string";
    protected static final String MESSAGE_KEY = "message_string";
    protected static final String FIRST_BUTTON_KEY = "first_button_string";
    protected static final String SECOND_BUTTON_KEY = "second_button_string";
    protected static final String THIRD_BUTTON_KEY = "third_button_string";
    /**
     * The layout read in onCreateView must hold title_text_view, message_text_view and the three
     * button ids, since each one is looked up and set.
     */
    protected static final String LAYOUT_KEY = "layout_res";
    protected static final String INFO_KEY = "info_string";

    public static ThreeVerticalButtonsDialogFragment newFragment(String message, String firstButton,
            String secondButton, String thirdButton, Bundle infoBundle) {
        ThreeVerticalButtonsDialogFragment frag = new ThreeVerticalButtonsDialogFragment();
        // Null title: the title view is hidden.
        frag.setArguments(getBundle(null, message, firstButton, secondButton, thirdButton,
                R.layout.three_vertical_buttons_dialog, infoBundle));
        return frag;
    }

    public static Bundle getBundle(String title, String message, String firstButton, String secondButton,
            String thirdButton, int layoutRes, Bundle infoBundle) {
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_KEY, title);
        bundle.putString(MESSAGE_KEY, message);
        bundle.putString(FIRST_BUTTON_KEY, firstButton);
        bundle.putString(SECOND_BUTTON_KEY, secondButton);
        bundle.putString(THIRD_BUTTON_KEY, thirdButton);
        bundle.putInt(LAYOUT_KEY, layoutRes);
        bundle.putBundle(INFO_KEY, infoBundle);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        // A missing key reads as 0, so the bundle should come from getBundle, which always sets a
        // layout.
        View view = inflater.inflate(arguments.getInt(LAYOUT_KEY), container, false);

        TextView title = (TextView) view.findViewById(R.id.title_text_view);
        String titleText = arguments.getString(TITLE_KEY);
        title.setText(titleText);
        // Null hides the title with GONE; an empty string still shows it.
        title.setVisibility(titleText != null ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.message_text_view)).setText(arguments.getString(MESSAGE_KEY));

        setUpButton((Button) view.findViewById(R.id.first_button), arguments.getString(FIRST_BUTTON_KEY), 1);
        setUpButton((Button) view.findViewById(R.id.second_button), arguments.getString(SECOND_BUTTON_KEY), 2);
        setUpButton((Button) view.findViewById(R.id.third_button), arguments.getString(THIRD_BUTTON_KEY), 3);
        return view;
    }

    /**
     * Each button's handler captures its own number, so the three handlers differ only in which
     * listener method they call.
     */
    private void setUpButton(Button button, String text, final int number) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IDialogThreeVerticalButtonsListener listener = getListener(IDialogThreeVerticalButtonsListener.class);
                if (listener != null) {
                    // Null when no info bundle was given at creation.
                    Bundle info = getArguments().getBundle(INFO_KEY);
                    if (number == 1) {
                        listener.onFirstButtonClick(info);
                    } else if (number == 2) {
                        listener.onSecondButtonClick(info);
                    } else {
                        // Reached for any number but 1 or 2; onCreateView passes only 3 here.
                        listener.onThirdButtonClick(info);
                    }
                }
                // Closes after every button, with or without a listener.
                dismiss();
            }
        });
    }

    public interface IDialogThreeVerticalButtonsListener {
        void onFirstButtonClick(Bundle bundle);

        void onSecondButtonClick(Bundle bundle);

        void onThirdButtonClick(Bundle bundle);
    }
}
