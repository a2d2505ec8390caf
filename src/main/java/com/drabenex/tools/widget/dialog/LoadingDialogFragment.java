/*
 * Shows a loading dialog; newFragment stores the message in the fragment arguments, and
 * onCreateView puts it into the layout's text view.
 */
package com.drabenex.tools.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabenex.R;

public class LoadingDialogFragment extends BaseDialogFragment {

    private static final String MESSAGE_KEY = "msg";

    public static LoadingDialogFragment newFragment(String message) {
        LoadingDialogFragment frag = new LoadingDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MESSAGE_KEY, message);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null parent, the layout_ attributes on the XML root are not applied.
        View view = inflater.inflate(R.layout.etermaxtools_loading_dialog, null);
        TextView textView = (TextView) view.findViewById(R.id.loading_text_view);
        textView.setText((getArguments().getString(MESSAGE_KEY)));
        return view;
    }
}
