/*
 * Holds the static settings for one navigation panel entry: its type, optional title and icon
 * resource ids, analytics option, arrow flag and game package prefix. Every shorter constructor
 * chains down to the six-argument one, filling absent resource ids with the sentinel and absent
 * strings with null. NavigationPanelItem checks isTitleValid and isIconValid before falling back
 * to the type's default resources. All fields stay mutable through setters after construction, so
 * changes made before a NavigationPanelItem is built affect the title and icon it resolves.
 */
package com.drabenex.gamescommon.menu.navigation;

public class NavigationPanelItemConfiguration {

    /**
     * This is the sentinel for an unset resource id, and the validity checks compare against it,
     * so passing -1 explicitly is the same as passing nothing.
     */
    private static final int RESOURCE_INVALID = -1;
    private int titleRes = RESOURCE_INVALID;
    private int iconRes = RESOURCE_INVALID;
    private String analyticsOption;
    private NavigationPanelItemType type;
    private boolean showArrow;
    private String gamePackagePrefix;

    public String getGamePackagePrefix() {
        return gamePackagePrefix;
    }

    public void setGamePackagePrefix(String gamePackagePrefix) {
        this.gamePackagePrefix = gamePackagePrefix;
    }

    public NavigationPanelItemConfiguration(NavigationPanelItemType type, boolean showArrow) {
        // For example, new NavigationPanelItemConfiguration(HEADER, false) ends with titleRes -1,
        // iconRes -1, and both analyticsOption and gamePackagePrefix null.
        this(type, RESOURCE_INVALID, null, showArrow);
    }

    public NavigationPanelItemConfiguration(NavigationPanelItemType type, String analyticsOption, boolean showArrow) {
        this(type, RESOURCE_INVALID, analyticsOption, showArrow);
    }

    public NavigationPanelItemConfiguration(NavigationPanelItemType type,
                                            int titleRes, String analyticsOption, boolean showArrow) {
        this(type, titleRes, RESOURCE_INVALID, analyticsOption, showArrow);
    }

    public NavigationPanelItemConfiguration(NavigationPanelItemType type,
                                            int titleRes, int iconRes, String analyticsOption, boolean showArrow) {
        // Through this constructor and every shorter one, gamePackagePrefix is null, and only the
        // six-argument constructor or setGamePackagePrefix gives it a value.
        this(type, null, titleRes, iconRes, analyticsOption, showArrow);
    }

   public NavigationPanelItemConfiguration(NavigationPanelItemType type,String gamePackagePrefix,
                                           int titleRes, int iconRes , String analyticsOption, boolean showArrow) {
        this.type = type;
        this.showArrow = showArrow;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
       this.gamePackagePrefix = gamePackagePrefix;
        this.analyticsOption = analyticsOption;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public NavigationPanelItemType getType() {
        return type;
    }

    public void setType(NavigationPanelItemType type) {
        this.type = type;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    /**
     * A false result sends NavigationPanelItem to the type's default title, and that lookup throws
     * when no default exists either.
     */
    public boolean isTitleValid() {
        return titleRes != RESOURCE_INVALID;
    }

    public boolean isIconValid() {
        return iconRes != RESOURCE_INVALID;
    }

    /**
     * This returns the same field as isShowArrow, and NavigationPanelItem.showArrow delegates
     * here.
     */
    public boolean showArrow() {
        return showArrow;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public void setAnalyticsOption(String analyticsOption) {
        this.analyticsOption = analyticsOption;
    }

    public String getAnalyticsOption() {
        return analyticsOption;
    }

}
