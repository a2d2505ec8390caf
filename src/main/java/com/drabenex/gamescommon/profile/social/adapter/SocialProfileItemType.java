/*
 * Enum-like registry of view types keyed by an integer id, open to subclasses that add their own
 * constants. Each constructor call registers its instance, and valueOf maps ids back to that
 * instance.
 */
package com.drabenex.gamescommon.profile.social.adapter;

import java.util.HashMap;
import java.util.Map;

public class SocialProfileItemType {

    private static Map<Integer, SocialProfileItemType> types = new HashMap<Integer, SocialProfileItemType>();
    /**
     * Equals the number of base types declared here, ids 0 to 4.
     */
    protected static final int ITEM_COUNT = 5;

    public static final SocialProfileItemType SECTION_HEADER = new SocialProfileItemType(0);
    public static final SocialProfileItemType USER_ITEM = new SocialProfileItemType(1);
    public static final SocialProfileItemType NO_FRIENDS_ITEM = new SocialProfileItemType(2);
    public static final SocialProfileItemType USER_INFO_ITEM = new SocialProfileItemType(3);
    public static final SocialProfileItemType ACHIEVEMENT_ITEM = new SocialProfileItemType(4);

    private int ordinal;

    protected SocialProfileItemType(int ordinal) {
        this.ordinal = ordinal;
        // Reusing an id, including from a subclass constant, throws when that class initializes.
        if (getTypes().containsKey(ordinal)) {
            throw new RuntimeException(getClass().getName() + " tiene id duplicados. Id = " + ordinal);
        }
        getTypes().put(ordinal, this);
    }

    private static Map<Integer, SocialProfileItemType> getTypes() {
        if (types == null) {
            types = new HashMap<Integer, SocialProfileItemType>();
        }
        return types;
    }

    /**
     * Null for ids that no constant registered.
     */
    public static SocialProfileItemType valueOf(int ordinal) {
        return getTypes().get(ordinal);
    }

    /**
     * Counts subclass constants only once their class has been initialized.
     */
    public static int getCount() {
        return getTypes().size();
    }

    public int ordinal() {
        return ordinal;
    }
}
