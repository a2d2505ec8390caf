/*
 * Builds a vertical grid of language flags, fitting as many as the configured lines and flags per
 * line allow and folding any overflow into a single "more" item that opens a popup list.
 * setAvailableLanguages rebuilds the rows, then picks a language: the locale stored in preferences
 * when persistence is on, otherwise the default or the first shown language. Taps on a flag and
 * picks from the more item both go through showCorrectTick and notifyLanguageSelected, and they
 * store the locale code when persistence is on. mLanguageShow and mFlags stay index-aligned, so a
 * flag's position gives its language. afterView must run before setAvailableLanguages so the grid
 * sizes come from resources.
 */
package com.drabenex.gamescommon.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.language.Language;
import com.drabenex.gamescommon.language.LanguageResourceMapper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class FlagsLayout extends LinearLayout implements View.OnClickListener, FlagsMoreItemView.OnMoreFlagItemSelectListener {

    /**
     * Defaults used until afterView overwrites both counts from integer resources.
     */
    private int mCantLine = 1;
    private int mMaxFlagByLine = 4;

    /**
     * Holds only the plain flag views, at the same indices as mLanguageShow; the more item is kept
     * separately in mMoreItemView.
     */
    private List<FlagItemView> mFlags;
    /**
     * Stays null when every language fits, and several branches rely on that to know there is no
     * more item.
     */
    private List<Language> mLanguageHidden;
    private List<Language> mLanguageShow;
    private FlagsMoreItemView mMoreItemView = null;

    @Bean
    protected DrabenexGamesPreferences mPreferences;

    private OnLanguageSelectListener mSelectListener;
    private Language mLanguageDefault = null;
    private boolean mShouldPersistState = true;

    public FlagsLayout(Context context) {
        super(context);
    }

    public FlagsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FlagsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FlagsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @AfterViews
    protected void afterView() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.TOP);

        mCantLine = getContext().getResources().getInteger(R.integer.flag_lines);
        mMaxFlagByLine = getContext().getResources().getInteger(R.integer.max_flags_by_line);
    }

    public void setLanguageDefault(Language languageDefault) {
        mLanguageDefault = languageDefault;
        setSelectedLanguage(mLanguageDefault);
    }

    public void setAvailableLanguages(List<Language> languages) {
        // Example with 4 flags per line and 1 line: there are 4 slots. With 6 languages one slot
        // is reserved, so 3 flags plus the more item holding the other 3 are shown; with exactly 4
        // languages all four are shown and there is no more item.
        int visibleFlags = mMaxFlagByLine * mCantLine;
        if (languages.size() > visibleFlags) {
            visibleFlags--; //reserve a slot for the "more" item
        }

        mLanguageShow = new ArrayList<Language>();
        mLanguageHidden = null;
        mFlags = new ArrayList<FlagItemView>();

        if (languages.size() > visibleFlags) {
            // subList returns views backed by the caller's list, so the set calls in onSelect also
            // write into the list passed in here.
            mLanguageShow = languages.subList(0, visibleFlags);
            mLanguageHidden = languages.subList(visibleFlags, languages.size());
        } else {
            mLanguageShow = new ArrayList<Language>(languages);
        }

        removeAllViews();
        LinearLayout lineActual = getNewLineLayout();

        // cantFlags is the 1-based position of the next flag in the current row. With 4 per line,
        // items 0 to 3 fill row one and raise it to 5, so item 4 sees 5 > 4, attaches row one and
        // starts a new row.
        int cantFlags = 1;
        for (int i = 0; i < mLanguageShow.size(); i++) {
            if (cantFlags > mMaxFlagByLine) {
                addView(lineActual);

                cantFlags = 1;
                lineActual = getNewLineLayout();
            }
            cantFlags++;
            addFlag(lineActual, mLanguageShow.get(i));
        }

        // The more item fills the slot reserved above, at the end of the last row.
        if (mLanguageHidden != null) {
            addFlagMore(lineActual, mLanguageHidden);
        }
        // The last row is always attached, even when it stays empty because the language list is
        // empty.
        addView(lineActual);

        if (mShouldPersistState) {
            this.restoreState(languages);
        } else {
            if (!mFlags.isEmpty()) {
                Language language = mLanguageDefault != null ? mLanguageDefault : mLanguageShow.get(0);
                setSelectedLanguage(language);
            }
        }
    }

    /**
     * The weight sum equals the per-line maximum and each item has weight 1, so every slot is
     * 1/max of the width even in a partly filled last row, which is then centered.
     */
    private LinearLayout getNewLineLayout() {
        LinearLayout lineActual = new LinearLayout(getContext());
        lineActual.setWeightSum(mMaxFlagByLine);
        lineActual.setOrientation(LinearLayout.HORIZONTAL);
        lineActual.setGravity(Gravity.CENTER_HORIZONTAL);
        return lineActual;
    }

    private void addFlag(LinearLayout lineActual, Language language) {
        FlagItemView flagView = FlagItemView_.build(getContext());
        flagView.setLanguage(language);
        flagView.setOnClickListener(this);
        mFlags.add(flagView);
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        lineActual.addView(flagView, itemLayoutParams);
    }

    private void addFlagMore(LinearLayout lineActual, List<Language> languages) {
        this.mMoreItemView = FlagsMoreItemView_.build(getContext());
        this.mMoreItemView.setSelectListener(this);
        this.mMoreItemView.setLanguages(languages);
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        lineActual.addView(this.mMoreItemView, itemLayoutParams);
    }

    @Override
    public void onClick(View v) {
        // The tick moves before the index lookup; the more item sets its own click listener, so
        // every view reaching here is a flag from mFlags.
        showCorrectTick(v);
        final int index = mFlags.indexOf(v);
        if (index > -1) {
            Language languageSelected = mLanguageShow.get(index);
            notifyLanguageSelected(languageSelected);
            if (mShouldPersistState) {
                this.persistState(languageSelected);
            }
        }
    }

    protected void persistState(Language language) {
        // Stores the mapped code's enum name, which is the form restoreState compares against.
        String newLocale = LanguageResourceMapper.getByCode(language).getCode().name();
        mPreferences.putString(DrabenexGamesPreferences.Preference.GAME_LOCALE, newLocale);
    }

    protected void restoreState(List<Language> languages) {
        Language languageSelected = null;

        // When nothing is stored, it falls back to the default language's enum name, or else to
        // FlagUtils' default.
        String locale = mPreferences.getString(DrabenexGamesPreferences.Preference.GAME_LOCALE, mLanguageDefault != null ? mLanguageDefault.name() : FlagUtils.getLanguageDefault());

        for (Language language : languages) {
            LanguageResourceMapper languageMapped = LanguageResourceMapper.getByCode(language);
            // The loop has no break, so if two languages map to the same code, the last one in the
            // list wins.
            if (languageMapped != null && languageMapped.getCode().name().compareTo(locale) == 0) {
                languageSelected = language;
            }
        }

        // A null result, meaning no stored match, falls through to selecting the first shown flag.
        setSelectedLanguage(languageSelected);
    }

    private void setSelectedLanguage(Language languageSelected) {
        // setLanguageDefault can run before setAvailableLanguages; in that case only the default
        // is remembered here, and it is applied when the grid is built.
        if (mLanguageShow == null || mFlags == null) {
            return;
        }

        if (languageSelected != null) {
            if (mLanguageShow.contains(languageSelected)) {
                showCorrectTick(mFlags.get(mLanguageShow.indexOf(languageSelected)));
                notifyLanguageSelected(languageSelected);
            } else if (mLanguageHidden != null && mLanguageHidden.contains(languageSelected)) {
                notifyLanguageSelected(languageSelected);
                onSelect(languageSelected);
            } else {
                if (!mFlags.isEmpty()) {
                    notifyLanguageSelected(mLanguageShow.get(0));
                    showCorrectTick(mFlags.get(0));
                }
            }
        } else {
            if (!mFlags.isEmpty()) {
                notifyLanguageSelected(mLanguageShow.get(0));
                showCorrectTick(mFlags.get(0));
            }
        }
    }

    /**
     * Clears every tick first, so at most one flag is ticked. Passing a view that is not a flag
     * leaves none ticked.
     */
    private void showCorrectTick(View view) {
        for (FlagItemView flagItem : mFlags) {
            flagItem.hideTick();
        }

        if (view instanceof FlagItemView) {
            FlagItemView flagItem = (FlagItemView) view;
            flagItem.showTick();
        }
    }

    public void setTextColor(int color) {
        for (FlagItemView flagItemView : mFlags) {
            flagItemView.setTextColor(color);
        }

        if (mMoreItemView != null) {
            mMoreItemView.setTextColor(color);
        }
    }

    @Override
    public void onSelect(Language language) {
        if (mShouldPersistState) {
            this.persistState(language);
        }
        notifyLanguageSelected(language);

        // The last flag trades places with the chosen hidden language. Example: show [A,B,C] and
        // hidden [D,E]; picking E makes show [A,B,E] and hidden [D,C], the last flag displays E,
        // and the more item redraws with D and C. This is reached only when mLanguageHidden is
        // non-null.
        if (!mFlags.isEmpty()) {
            mFlags.get(mFlags.size() - 1).setLanguage(language);
            showCorrectTick(mFlags.get(mFlags.size() - 1));

            int indexOf = mLanguageHidden.indexOf(language);
            if (indexOf > -1) {
                mLanguageHidden.set(indexOf, mLanguageShow.get(mLanguageShow.size() - 1));
                mLanguageShow.set(mLanguageShow.size() - 1, language);
                mMoreItemView.setLanguages(mLanguageHidden);
            }
        }
    }

    private void notifyLanguageSelected(Language languageSelected) {
        if (mSelectListener != null) {
            mSelectListener.onSelectedFlag(languageSelected);
        }
    }

    public void setPersistState(boolean persistState) {
        this.mShouldPersistState = persistState;
    }

    public void setLanguageSelectListener(OnLanguageSelectListener listener) {
        this.mSelectListener = listener;
    }

    /**
     * Returns the first flag when the language is not shown, so at least one flag must exist.
     */
    public View getFlagItem(Language lang) {
        if (mLanguageShow.contains(lang)) {
            return mFlags.get(mLanguageShow.indexOf(lang));
        }
        return mFlags.get(0);
    }

    public interface OnLanguageSelectListener {
        void onSelectedFlag(Language language);
    }

}
