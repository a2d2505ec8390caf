/*
 * A cancelable dialog with one button: a tap opens the URL from the twitter_page_url string
 * through whatever app handles ACTION_VIEW, then closes the dialog, as does a touch outside it.
 */
package com.drabenex.gamescommon.social;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.R;
import com.drabenex.tools.widget.dialog.BaseDialogFragment;

import org.androidannotations.annotations.EFragment;

/**
 * The Twitter actions of the menu: follow the game, which opens its Twitter page.
 */
@EFragment
public class TwitterActionsDialog extends BaseDialogFragment {

    public static TwitterActionsDialog newFragment() {
        // The AndroidAnnotations subclass is the one to instantiate, so its added setup runs.
        return new TwitterActionsDialog_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.twitter_actions, container, false);
        setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        view.findViewById(R.id.btnTwitterFollow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click can arrive after the fragment is detached, when getActivity() is null;
                // the dialog is still dismissed either way.
                if (getActivity() != null) {
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.twitter_page_url))));
                }
                dismiss();
            }
        });
        return view;
    }
}
