/*
 * Row view for one language, showing a name, a flag image and a tick mark, with the row dimmed
 * when it is unticked. AndroidAnnotations generates a subclass that inflates
 * common_flag_item_layout and injects the @ViewById fields. Those fields are null until that
 * injection, so these methods must not be called before it.
 */
package com.drabenex.gamescommon.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenex.gamescommon.language.Language;
import com.drabenex.gamescommon.language.LanguageResourceMapper;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "common_flag_item_layout")
public class FlagItemView extends LinearLayout {

    @ViewById(resName = "flag_tick")
    protected ImageView mFlagTick;
    @ViewById(resName = "flag_image")
    protected ImageView mFlagImage;
    @ViewById(resName = "flag_name")
    protected TextView mFlagName;

    public FlagItemView(Context context) {
        super(context);
    }

    public FlagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FlagItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FlagItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Always resets to the unticked state, so callers tick the selected language after setting it.
     */
    public void setLanguage(Language language){
        LanguageResourceMapper languageResourceMapper = LanguageResourceMapper.getByCode(language);
        mFlagName.setText(languageResourceMapper.getNameResource());
        mFlagImage.setImageResource(FlagUtils.getLanguageFlag(getContext(), languageResourceMapper));
        hideTick();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showTick(){
        // From Honeycomb the whole row fades through view alpha; older versions only change the
        // flag image's 0–255 alpha, where 255 is fully opaque.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setAlpha(1.0f);
        } else {
            mFlagImage.setAlpha(255);
        }
        mFlagTick.setVisibility(VISIBLE);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void hideTick(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setAlpha(0.6f);
        } else {
            // 165 of 255 is about 0.65, close to the 0.6 view alpha used on newer versions.
            mFlagImage.setAlpha(165);
        }
        mFlagTick.setVisibility(INVISIBLE);
    }

    public void setTextColor(int color){
        mFlagName.setTextColor(color);
    }

}
