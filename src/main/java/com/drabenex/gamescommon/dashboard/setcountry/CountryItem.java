/*
 * An entry in the country picker that pairs a display name with a Nationality. Its flag drawable
 * is looked up through NationalityManager each time the picker asks for it.
 */
package com.drabenex.gamescommon.dashboard.setcountry;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.drabenex.tools.nationality.Nationality;
import com.drabenex.tools.nationality.NationalityManager;
import com.drabenex.widget.adapter.BaseCountryItem;

public class CountryItem extends BaseCountryItem {

    private Nationality mNationality;

    public CountryItem(String name, Nationality nationality) {
        super(name);
        this.mNationality = nationality;
    }

    @Override
    public Drawable getDrawable(Context context) {
        return NationalityManager.getFlag(context, this.mNationality);
    }

    /**
     * Returns the Nationality given at construction, which the picker listener reads back on
     * selection.
     */
    public Nationality getCountry() {
        return mNationality;
    }
}
