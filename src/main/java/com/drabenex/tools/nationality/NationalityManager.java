/*
 * Looks up a nationality's flag drawable and name string by resource name: "country_" plus the
 * enum constant's name in lowercase. For example, a constant FR resolves to country_fr in drawable
 * and in string.
 */
package com.drabenex.tools.nationality;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.Locale;

public class NationalityManager {
    public static int getFlagResource(Context context, Nationality n) {
        // Locale.US keeps the lowercasing the same on every device locale. getIdentifier returns 0
        // when nothing matches, and getDrawable or getString then throw
        // Resources.NotFoundException.
        return context.getResources().getIdentifier("country_" + n.name().toLowerCase(Locale.US), "drawable", context.getPackageName());
    }

    public static Drawable getFlag(Context context, Nationality n) {
        return context.getResources().getDrawable(getFlagResource(context, n));
    }

    public static int getNameResource(Context context, Nationality n) {
        return context.getResources().getIdentifier("country_" + n.name().toLowerCase(Locale.US), "string", context.getPackageName());
    }

    public static String getName(Context context, Nationality n) {
        return context.getString(getNameResource(context, n));
    }
}
