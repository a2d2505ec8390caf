/*
 * A dashboard row that prompts the user to connect with Facebook or, once signed in, to invite
 * friends. The layout is inflated once in the constructor. populateView reads the current sign-in
 * state on each call, so calling it again after the state changes swaps the texts.
 */
package com.drabenex.gamescommon.dashboard.impl;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.tools.social.facebook.FacebookManager_;
import com.drabenex.tools.widget.CustomFontTextView;

public class FacebookSimpleItemView extends RelativeLayout {

    private TextView title;
    private TextView description;
    private ImageView facebookIcon;

    public FacebookSimpleItemView(Context context) {
        super(context);

        init();
    }

    private void init() {
        inflate(getContext(), R.layout.facebook_simple_item_layout, this);

        // The layout must hold CustomFontTextView views under these two ids, or the casts fail.
        title = (CustomFontTextView) findViewById(R.id.facebook_simple_item_title);
        description = (CustomFontTextView) findViewById(R.id.facebook_simple_item_description);
        facebookIcon = (ImageView) findViewById(R.id.facebook_simple_item_image);
    }

    public void populateView() {
        // Signed-out users see the connect prompt, and signed-in users see the invite prompt.
        if (! FacebookManager_.getInstance_(getContext()).isSignedIn()) {
            title.setText(getContext().getString(R.string.suggest_fbconnect_title));
            description.setText(getContext().getString(R.string.suggest_fbconnect_description));

        } else {
            title.setText(getContext().getString(R.string.suggest_fbinvite_title));
            description.setText(getContext().getString(R.string.suggest_fbinvite_description));

        }

        facebookIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_fb));
    }

}
