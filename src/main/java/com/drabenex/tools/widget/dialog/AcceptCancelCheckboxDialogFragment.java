/*
 * Extends the accept/cancel dialog with an optional checkbox whose label and visibility travel in
 * the fragment arguments. newFragment builds those arguments from the inherited three-string
 * bundle, then adds the checkbox label and a visibility flag; it also copies the flag into a
 * static field. onCreateView lets the parent inflate the layout named by getViewResource, then
 * fills the checkbox and shows or hides it. Pressing accept sends the checkbox state in a bundle
 * to the target fragment or else to the activity, then dismisses when the parent allows it.
 */
package com.drabenex.tools.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.drabenex.R;
import com.drabenex.tools.widget.CustomFontTextView;

public class AcceptCancelCheckboxDialogFragment extends AcceptCancelDialogFragment {

    /**
     * These are argument keys; the visibility and value keys are also used as keys in the bundle
     * passed to onAccept.
     */
    protected static final String CHECKBOX_TEXT_KEY = "checkbox_key_string";
    protected static final String CHECKBOX_VALUE_KEY = "checkbox_value_string";
    protected static final String CHECKBOX_VISIBILITY_KEY = "checkbox_visibility_string";

    CheckBox mCheckbox;
    Button mAcceptButton;
    String mTextCheckbox;
    /**
     * Because it is static, it holds the flag from the most recent newFragment call for every
     * instance; onCreateView reads it only when the arguments lack the visibility flag.
     */
    static boolean mNeedsCheckbox = false;

    @Override
    protected int getViewResource() {
        return R.layout.etermaxtools_checkbox_accept_cancel_dialog;
    }

    public static AcceptCancelCheckboxDialogFragment newFragment(String title, String acceptString,
            String cancelString, String textCheckbox, boolean needsCheckbox) {

        AcceptCancelCheckboxDialogFragment frag = new AcceptCancelCheckboxDialogFragment();
        // setArguments must come first, since the next line writes into the bundle that
        // getArguments returns.
        frag.setArguments(getBundle(title, acceptString, cancelString, textCheckbox));
        frag.getArguments().putBoolean(CHECKBOX_VISIBILITY_KEY, needsCheckbox);
        mNeedsCheckbox = needsCheckbox;
        return frag;
    }

    public static AcceptCancelCheckboxDialogFragment newFragment(String title, String acceptString,
            String cancelString, String textCheckbox) {

        return newFragment(title, acceptString, cancelString, textCheckbox, true);
    }

    public static Bundle getBundle(String message, String acceptString, String cancelString, String textCheckbox) {

        Bundle bundle = getBundle(message, acceptString, cancelString);
        bundle.putString(CHECKBOX_TEXT_KEY, textCheckbox);
        return bundle;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        mCheckbox = (CheckBox) view.findViewById(R.id.checkbox);
        mCheckbox.setText(getArguments().getString(CHECKBOX_TEXT_KEY));
        mCheckbox.setVisibility(getArguments().getBoolean(CHECKBOX_VISIBILITY_KEY, mNeedsCheckbox) ? View.VISIBLE
                : View.GONE);
        // When the checkbox is gone, the title gets wrap-content size and its top and bottom
        // margins from dimension resources.
        if (mCheckbox.getVisibility() == View.GONE) {
            CustomFontTextView title = (CustomFontTextView) view.findViewById(R.id.title_text_view);
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp.setMargins(0, (int) getResources().getDimension(R.dimen.margin_top), 0, (int) getResources()
                    .getDimension(R.dimen.margin_bottom));
            title.setLayoutParams(rlp);

        }
        mAcceptButton = (Button) view.findViewById(R.id.accept_button);
        mAcceptButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Extra data stored under this argument key goes out with the result; an empty
                // bundle is used when the key holds none.
                Bundle bundle = getArguments().getBundle("info_string");
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putBoolean(CHECKBOX_VISIBILITY_KEY, mCheckbox.getVisibility() == View.VISIBLE);
                // The checked value is added only when the box is shown, so a listener should test
                // the visibility key before it reads the value.
                if (mCheckbox.getVisibility() == View.VISIBLE) {
                    bundle.putBoolean(CHECKBOX_VALUE_KEY, mCheckbox.isChecked());
                }

                // A target fragment that implements the listener wins; the activity is tried only
                // otherwise, and when neither implements it, nobody is told.
                if (getTargetFragment() instanceof AcceptDialogFragment.IDialogOnAcceptListener) {
                    AcceptDialogFragment.IDialogOnAcceptListener listener = (AcceptDialogFragment.IDialogOnAcceptListener) getTargetFragment();
                    listener.onAccept(bundle);
                } else {
                    FragmentActivity activity = getActivity();
                    if (activity != null && activity instanceof AcceptDialogFragment.IDialogOnAcceptListener) {
                        ((AcceptDialogFragment.IDialogOnAcceptListener) activity).onAccept(bundle);
                    }
                }

                if (dismissOnButtonClick()) {
                    dismiss();
                }

            }
        });
        return view;

    }

}
