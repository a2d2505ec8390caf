/*
 * Builds the display model for one navigation panel entry from a NavigationPanelItemConfiguration.
 * The constructor resolves the title text and icon resource once, preferring explicit configured
 * values and then the type's defaults, and throws when neither exists. Dynamic state (the "new"
 * sticker and the counter) is fetched from the optional item-specific callback on every query,
 * falling back to false and 0 when no callback was given.
 */
package com.drabenex.gamescommon.menu.navigation;

import android.content.Context;

public class NavigationPanelItem {

    private String text;
    private int iconResource;
    private NavigationPanelItemConfiguration config;
    private NavigationPanelItem.INavigationPanelItem itemSpecificConfig;

    public NavigationPanelItem(Context context, NavigationPanelItemConfiguration config,
                               NavigationPanelItem.INavigationPanelItem itemSpecificConfig) {

        this.config = config;
        // An explicit title resource wins over the type default, and having neither aborts
        // construction, so every constructed item has non-null text.
        if (config.isTitleValid()) {
            text = context.getString(config.getTitleRes());
        } else if (config.getType().isDefaultTitleValid()) {
            text = context.getString(config.getType().getDefaultTitleRes());
        } else {
            throw new RuntimeException("Falta configurar el título para el item: " + config.getType());
        }

        if (config.isIconValid()) {
            iconResource = config.getIconRes();
        } else if (config.getType().isDefatulIconValid()) {
            iconResource = config.getType().getDefaultIconRes();
        } else {

            // HEADER is the only type allowed to have no icon at all, and in that case
            // iconResource keeps its int default of 0.
            if(config.getType() != NavigationPanelItemType.HEADER) {
                throw new RuntimeException("Falta configurar el ícono para el item: " + config.getType());
            }

        }

        this.itemSpecificConfig = itemSpecificConfig;
    }

    public String getText() {
        return text;
    }

    public int getIconResource() {
        return iconResource;
    }

    public boolean isSection() {
        return config.getType() == NavigationPanelItemType.HEADER;
    }

    public NavigationPanelItemType getType() {
        return config.getType();
    }

    public boolean showArrow() {
        return config.showArrow();
    }

    public boolean newTextEnabled() {
        // The item passes itself so that one callback implementation can answer for several items.
        return itemSpecificConfig != null ? itemSpecificConfig.showNewSticker(this) : false;
    }

    public int getCounter() {
        return itemSpecificConfig != null ? itemSpecificConfig.getItemCounter(this) : 0;
    }

    public String getGamePackagePrefix() {
        return config.getGamePackagePrefix();
    }

    public NavigationPanelItemConfiguration getConfiguration() {
        return config;
    }

    /**
     * These are called again on each query and the results are not cached, so the view always
     * reflects current state when it is rebound.
     */
    public interface INavigationPanelItem {
        boolean showNewSticker(NavigationPanelItem navigationItem);

        int getItemCounter(NavigationPanelItem navigationItem);
    }

}
