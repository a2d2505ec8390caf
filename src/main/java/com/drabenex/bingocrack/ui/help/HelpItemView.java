/*
 * A vertical LinearLayout that inflates its title and description views into itself once, in the
 * constructor; setTitle and setDescription only change their text afterwards.
 */
package com.drabenex.bingocrack.ui.help;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenex.R;

/**
 * One entry of the help list: a title over a description.
 */
public class HelpItemView extends LinearLayout {

    private TextView mTitle;
    private TextView mDescription;

    public HelpItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The layout has to be inflated before the two findViewById calls below, or both fields
        // would be null.
        inflate(context, R.layout.help_item_view, this);
        mTitle = (TextView) findViewById(R.id.help_item_title);
        mDescription = (TextView) findViewById(R.id.help_item_description);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setDescription(String description) {
        mDescription.setText(description);
    }
}
