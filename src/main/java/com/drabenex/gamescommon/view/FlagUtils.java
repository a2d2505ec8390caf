/*
 * Picks flag drawables for languages and builds a language code string from the device locale.
 * Portuguese and English flags depend on the nationality stored in CredentialsManager_, while
 * other languages use the mapper's own flag.
 */
package com.drabenex.gamescommon.view;

import android.annotation.SuppressLint;
import android.content.Context;

import com.drabenex.R;
import com.drabenex.gamescommon.language.Language;
import com.drabenex.gamescommon.language.LanguageResourceMapper;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.tools.nationality.Nationality;

import java.util.Locale;

public class FlagUtils {

    public static int getLanguageFlag(Context context, LanguageResourceMapper languageResourceMapper) {
        CredentialsManager_ credentials = CredentialsManager_.getInstance_(context);
        // With no stored nationality every language gets the mapper's default flag. For example,
        // PT with nationality BR gives country_br and PT with any other nationality gives
        // country_pt; EN with US gives country_us and otherwise country_gb.
        if (credentials.getNationality() != null) {
            String language = languageResourceMapper.getCode().toString();
            String country = credentials.getNationality().toString();

            if (language.compareTo(Language.PT.name()) == 0) {
                if (country.compareTo(Nationality.BR.name()) == 0) {
                    return R.drawable.country_br;
                } else {
                    return R.drawable.country_pt;
                }
            } else if (language.compareTo(Language.EN.name()) == 0) {
                if (country.compareTo(Nationality.US.name()) == 0) {
                    return R.drawable.country_us;
                } else {
                    return R.drawable.country_gb;
                }
            }
        }
        return languageResourceMapper.getFlagResource();
    }

    public static int getLanguageFlag(Context context, Language language) {
        LanguageResourceMapper lrm = LanguageResourceMapper.getByCode(language);
        return getLanguageFlag(context, lrm);
    }

    @SuppressLint("DefaultLocale")
    public static String getLanguageDefault(){
        Locale locale = Locale.getDefault();
        // Uppercased so it can be compared against enum constant names.
        String language = locale.getLanguage().toUpperCase();
        String country = locale.getCountry().toUpperCase();
        // Locale.UK's country is GB, so an en_GB device yields EN_UK and pt_BR yields PT_BR. Any
        // other locale returns just its uppercased language code, e.g. fr_FR gives FR.
        String ukCountry = Locale.UK.getCountry();
        if (language.equals(Language.EN.name())) {
            if(country.equals(ukCountry)){
                language = Language.EN_UK.name();
            }
        } else if (language.equals(Language.PT.name())) {
            if(country.equals("BR")){
                language = Language.PT_BR.name();
            }
        }
        return language;
    }
}
