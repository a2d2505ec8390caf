/*
 * Compound view that inflates game_option_button into itself and fills its image and label from
 * the btn_src and btn_text XML attributes. enable and disable switch the image alpha, the label
 * colour and clickability together.
 */
package com.drabenex.gamescommon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.R;

public class GameOptionButton extends RelativeLayout {

    private TextView text;
    private ImageView image;

    public GameOptionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public GameOptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * This constructor skips init, so text and image stay null; setText, enable and disable need
     * an instance made with one of the attribute constructors.
     */
    public GameOptionButton(Context context) {
        super(context);
    }

    private void init(Context context, AttributeSet attrs) {
        this.inflate(context, R.layout.game_option_button, this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GameOptionButton);
        // Both lookups default to 0 when an attribute is absent, and the checks below then leave
        // the layout's own image and text unchanged.
        int src = a.getResourceId(R.styleable.GameOptionButton_btn_src, 0);
        int text = a.getResourceId(R.styleable.GameOptionButton_btn_text, 0);
        // Recycled right after reading, before any use of the values, since the TypedArray is not
        // touched afterwards.
        a.recycle();

        this.image = (ImageView) findViewById(R.id.game_option_image);
        this.text = (TextView) findViewById(R.id.game_option_label);

        if (src > 0) {
            image.setImageResource(src);
        }

        if (text > 0) {
            this.text.setText(text);
        }
    }

    public void setText(String newText){
        this.text.setText(newText);
    }

    public void enable() {
        // 255 is fully opaque; disable uses 127, roughly half, for the greyed look.
        this.image.setAlpha(255);
        this.text.setTextColor(getResources().getColor(R.color.game_option_label_active));
        this.setClickable(true);
    }

    public void disable() {
        this.image.setAlpha(127);
        this.text.setTextColor(getResources().getColor(R.color.game_option_label_inactive));
        this.setClickable(false);
    }

}
