package com.drabenex.bingocrack.ui.dashboard.choosetype;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Radio button of the bingo type and card count choices.
 */
public class ChooseTypeRadioButton extends RadioButton {

    public ChooseTypeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
