/*
 * Pairs each Language with a string and a drawable resource, and getByCode finds the pair by
 * language. The UI reads the name and flag ids from the result.
 */
package com.drabenex.gamescommon.language;

import com.drabenex.R;

/**
 * The name and the flag shown for each game language.
 */
public enum LanguageResourceMapper {
    /**
     * Each Language constant needs exactly one entry here, or getByCode returns null for it.
     */
    EN(Language.EN, R.string.language_en, R.drawable.country_us),
    EN_UK(Language.EN_UK, R.string.language_en_uk, R.drawable.country_gb),
    PT(Language.PT, R.string.language_pt, R.drawable.country_pt),
    PT_BR(Language.PT_BR, R.string.language_pt_br, R.drawable.country_br);

    private final Language mCode;
    private final int mNameResource;
    private final int mFlagResource;

    LanguageResourceMapper(Language code, int nameResource, int flagResource) {
        mCode = code;
        mNameResource = nameResource;
        mFlagResource = flagResource;
    }

    /**
     * Linear search over the four entries. Every Language constant is mapped, so the result is
     * null only for a null argument.
     */
    public static LanguageResourceMapper getByCode(Language language) {
        for (LanguageResourceMapper mapper : values()) {
            if (mapper.mCode == language) {
                return mapper;
            }
        }
        return null;
    }

    public Language getCode() {
        return mCode;
    }

    public int getNameResource() {
        return mNameResource;
    }

    public int getFlagResource() {
        return mFlagResource;
    }
}
