/*
 * Singleton bean that tracks the one row, and its view, whose options are currently in use.
 * Registering a new row first hides the options on the previous view if it is a
 * FriendsPanelOptionsView showing them, so only one row shows options at a time.
 */
package com.drabenex.gamescommon.menu.friends;

import android.view.View;

import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItem;
import com.drabenex.gamescommon.menu.friends.view.FriendsPanelOptionsView;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class FriendsPanelOptionsManager {

    FriendsPanelItem item;
    View             view;

    public FriendsPanelItem getItem() {
        return item;
    }

    public View getView() {
        return view;
    }

    public void clear(){
        view = null;
        item = null;
    }

    public void registerItem(FriendsPanelItem item, View view) {
        // The instanceof test is also false for null, so the explicit null check is redundant but
        // harmless.
        if(this.view != null && (this.view instanceof FriendsPanelOptionsView)
                && ((FriendsPanelOptionsView)this.view).areOptionsVisible()){
            ((FriendsPanelOptionsView)this.view).hideOptions();
        }
        this.item = item;
        this.view = view;
    }

    /**
     * These setters replace state without hiding options on the old view.
     */
    public void setItem(FriendsPanelItem item) {
        this.item = item;
    }

    public void setView(View view) {
        this.view = view;
    }
}
