/*
 * Shows up to four small flags of the overflow languages as one tappable item. A tap opens a
 * FlagsListLayout popup of every overflow language and passes the chosen language to the
 * OnMoreFlagItemSelectListener. The item is dimmed while closed and fully opaque while the popup
 * is open. mFlagListWindow tracks the open popup, and mDismissTime stops the tap that just
 * dismissed it from reopening it at once. setLanguages must run after init, because it indexes
 * mFlags.
 */
package com.drabenex.gamescommon.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabenex.gamescommon.language.Language;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "common_flagsmore_layout")
public class FlagsMoreItemView extends LinearLayout implements PopupWindow.OnDismissListener {

    public interface OnMoreFlagItemSelectListener {
        void onSelect(Language language);
    }

    private OnMoreFlagItemSelectListener selectListener;

    @ViewById(resName = "ll_more_flags")
    protected View mContainerMoreFlags;

    @ViewById(resName = "flag_more_01")
    protected ImageView mFlagOne;

    @ViewById(resName = "flag_more_02")
    protected ImageView mFlagTwo;

    @ViewById(resName = "flag_more_03")
    protected ImageView mFlagThree;

    @ViewById(resName = "flag_more_04")
    protected ImageView mFlagFour;

    @ViewById(resName = "more_flags_text")
    protected TextView mMoreFlagsText;

    /**
     * Non-null only while a popup opened by this item is showing.
     */
    protected FlagsListLayout mFlagListWindow;
    /**
     * Uptime in milliseconds of the last outside dismissal, compared against the long-press
     * timeout in the click handler.
     */
    private long mDismissTime;
    private List<ImageView> mFlags;

    public FlagsMoreItemView(Context context) {
        super(context);
    }

    public FlagsMoreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FlagsMoreItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FlagsMoreItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @AfterViews
    protected void init(){
        // The order here is the thumbnail order: slot i shows languages.get(i).
        this.mFlags = new ArrayList<ImageView>();
        this.mFlags.add(this.mFlagOne);
        this.mFlags.add(this.mFlagTwo);
        this.mFlags.add(this.mFlagThree);
        this.mFlags.add(this.mFlagFour);
    }

    /**
     * A null list changes nothing. Otherwise each call redraws the thumbnails and replaces the
     * click listener, which captures this list for the popup and for the pick index.
     */
    public void setLanguages(final List<Language> languages){
        if (languages != null){
            this.unselectFlags();
            for (int i = 0; i < this.mFlags.size(); i++){
                if (languages.size() > i){
                    this.mFlags.get(i).setImageResource(FlagUtils.getLanguageFlag(getContext(), languages.get(i)));
                    this.mFlags.get(i).setVisibility(View.VISIBLE);
                } else {
                    // Example: with 2 languages, slots 1 and 2 show flags and slots 3 and 4 become
                    // INVISIBLE rather than GONE, so they still take up their space.
                    this.mFlags.get(i).setVisibility(View.INVISIBLE);
                }
            }
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping while the popup is open closes it instead of opening another. The
                    // touch itself may have closed it already, just before this click.
                    if (mFlagListWindow != null){
                        mFlagListWindow.dismiss();
                        mFlagListWindow = null;
                        unselectFlags();
                    } else if (SystemClock.uptimeMillis() - mDismissTime > ViewConfiguration.getLongPressTimeout()) {
                        selectFlags();
                        mFlagListWindow = new FlagsListLayout(getContext(), v, new FlagsListLayout.OnItemFlagSelectListener() {
                            @Override
                            public void selectFlag(int pos) {
                                // Removing the dismiss listener first stops onDismiss from running
                                // for this dismissal, so a pick does not record a dismiss time;
                                // this branch resets the state itself.
                                mFlagListWindow.setOnDismissListener(null);
                                unselectFlags();
                                if (selectListener != null)
                                    selectListener.onSelect(languages.get(pos));
                                mFlagListWindow.dismiss();
                                mFlagListWindow = null;
                            }
                        }, languages);
                        mFlagListWindow.setOnDismissListener(FlagsMoreItemView.this);
                        mFlagListWindow.show();
                    }
                }
            });
        }
    }

    public void setSelectListener(OnMoreFlagItemSelectListener listener) {
        this.selectListener = listener;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void selectFlags(){
        // On Honeycomb and later the whole view's alpha is set as a fraction; earlier, each
        // thumbnail's image alpha is set on the 0–255 scale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            this.setAlpha(1.0f);
        }else{
            this.mFlagOne.setAlpha(255);
            this.mFlagTwo.setAlpha(255);
            this.mFlagThree.setAlpha(255);
            this.mFlagFour.setAlpha(255);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void unselectFlags(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            this.setAlpha(0.6f);
        } else {
            this.mFlagOne.setAlpha(165);
            this.mFlagTwo.setAlpha(165);
            this.mFlagThree.setAlpha(165);
            this.mFlagFour.setAlpha(165);
        }
    }

    public void setTextColor(int color) {
        this.mMoreFlagsText.setTextColor(color);
    }

    @Override
    public void onDismiss() {
        this.mFlagListWindow = null;
        // Records when an outside touch or another dismissal closed the popup, for the reopen
        // check in the click handler.
        this.mDismissTime = SystemClock.uptimeMillis();
        this.unselectFlags();
    }
}
