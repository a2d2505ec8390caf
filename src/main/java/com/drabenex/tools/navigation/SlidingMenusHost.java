/*
 * Contract through which screens enable, disable, check and toggle the host's left and right
 * panels, each enabled with its own view and event listener.
 */
package com.drabenex.tools.navigation;

import android.view.View;

/**
 * An activity that holds the left and right sliding panels.
 */
public interface SlidingMenusHost {

    void hidePanels();

    void enablePanels();

    void enableLeftPanel(View left, SlidingMenus.IPanelEventListener listener);

    void enableRightPanel(View right, SlidingMenus.IPanelEventListener listener);

    void disablePanels();

    void disableLeftPanel();

    void disableRightPanel();

    boolean isLeftPanelOpen();

    boolean isRightPanelOpen();

    void toggleLeftPanel();

    void toggleRightPanel();
}
