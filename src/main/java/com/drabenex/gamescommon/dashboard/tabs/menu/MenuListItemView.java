/*
 * Menu row view that shows an item's label, icon, new marker and badge counter. It keeps the
 * counter registered with the badge manager under the current item's notification key. Because
 * list rows are recycled, loadItem unregisters the counter from the previous key before
 * registering it for the new one. onDestroy removes the last registration.
 */
package com.drabenex.gamescommon.dashboard.tabs.menu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.gamescommon.dashboard.tabs.BadgeView;
import com.drabenex.gamescommon.dashboard.tabs.NotificationBadgeManager;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "menu_fragment_item")
public class MenuListItemView extends RelativeLayout {

    @ViewById(resName="new_item")
    protected TextView newItem;

    @ViewById(resName="text_item")
    protected TextView text;
    @ViewById(resName="icon_item")
    protected ImageView icon;
    @ViewById(resName="counter_item")
    protected BadgeView counter;
    @Bean
    protected NotificationBadgeManager mBadgeNotificationManager;
    @Bean
    protected CredentialsManager mCredentialsManager;
    /**
     * Key the counter is currently registered under; null before any keyed item loads and after an
     * item without a key.
     */
    private String notificationKey = null;
    public MenuListItemView(Context context) {
        super(context);
    }

    public MenuListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadItem(MenuListItem item){

        text.setText(item.getText());
        
        int itemCount = item.getItemCount();
        // Counts of 0 or less hide the badge; e.g. a count of 3 shows "3".
        if(itemCount <= 0){
        	counter.setVisibility(GONE);
        }else{
        	counter.setVisibility(VISIBLE);
        	counter.setText(String.valueOf(item.getItemCount()));
        }  
        
        // Without this, a recycled row would remain registered under the previous item's key as
        // well as the new one.
        if (!TextUtils.isEmpty(notificationKey)) {
            mBadgeNotificationManager.deleteObserver(notificationKey, counter);
        }
        notificationKey = item.getNotificationKey();
        if(!TextUtils.isEmpty(item.getNotificationKey())){
        	// The counter is tagged with its key before it is added as that key's observer.
        	counter.setNotificationKey(item.getNotificationKey());
        	mBadgeNotificationManager.addObserver(item.getNotificationKey(), counter);
        }
        
        if(item.isNew())
        	newItem.setVisibility(VISIBLE);
        else
        	newItem.setVisibility(GONE);

        icon.setImageResource(item.getImageResource());

    }

    public void onDestroy() {
        // Uses the key stored by the last loadItem; rows that never had a key skip the call.
        if (!TextUtils.isEmpty(notificationKey)) {
            mBadgeNotificationManager.deleteObserver(notificationKey, counter);
        }
    }

}
