/*
 * Builds a dashboard side menu: a list of MenuListItem rows under a user banner header, where
 * subclasses supply the items and cover images and handle clicks. Once the views are bound, init
 * adds the banner, fills the list through refreshMenuItems and sends each row click first to the
 * subclass and then to the shared Facebook, Twitter or PRO action. The adapter records every
 * notification key it renders. onResume then asks the badge manager to update those keys again.
 * onSelected rebuilds the items and redraws the banner each time the tab is shown. onDestroyView
 * detaches click listeners and badge observers from the rows still attached to the list.
 */
package com.drabenex.gamescommon.dashboard.tabs.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.drabenex.R;
import com.drabenex.gamescommon.dashboard.tabs.NotificationBadgeManager;
import com.drabenex.gamescommon.dashboard.tabs.OnTabChangedListener;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.social.FacebookActionsDialog;
import com.drabenex.gamescommon.social.TwitterActionsDialog;
import com.drabenex.gamescommon.view.UserBannerView;
import com.drabenex.gamescommon.view.UserBannerView_;
import com.drabenex.tools.IApplicationMarket;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.social.facebook.FacebookManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "menu_fragment")
public abstract class BaseMenuFragment<Callbacks> extends NavigationFragment<Callbacks> implements OnTabChangedListener,
        UserBannerView.UserBannerViewListener {

    /**
     * Negative ids for the built-in entries made by the get...Item factories below; the adapter's
     * getItemId reports them, e.g. -2 for the Facebook row.
     */
    public static final int FACEBOOK_ID = -2;
    public static final int TWITTER_ID = -3;
    public static final int SHOP_ID = -1;
    public static final int HELP_ID = -5;
    public static final int SETTINGS_ID = -4;
    public static final int PROFILE_ID = -6;
    public static final int PRO_ID = -7;
    private static final String TAG = "BaseMenuFragment";
    /**
     * Created on the first refreshMenuItems call and reused after that; mItems is the same list
     * object the adapter holds, so clearing and refilling it changes the adapter's data in place.
     */
    private MenuListAdapter mAdapter;
    private List<MenuListItem> mItems;
    @Bean
    protected FacebookManager mFacebookManager;
    @Bean
    protected NotificationBadgeManager mBadgeNotificationManager;
    @Bean
    protected CredentialsManager mCredentialsManager;
    /**
     * Set in onAttach and used to build the banner and row views, resolve strings and find
     * dialogs, so those calls must come after attach.
     */
    protected Context context;
    /**
     * Keys of rendered rows that carry a notification key; stays null until getView meets the
     * first one, and as a HashSet it keeps each key once.
     */
    private Set<String> notificationKeys;
    @ViewById(resName = "menu_list")
    protected ListView menuList;
    /**
     * Null until init runs; onResume checks for that, while onDestroyView and onSelected call it
     * directly, so they require init to have run.
     */
    protected UserMenuBanneable banner;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The stored activity is later cast to FragmentActivity in facebookAction and
        // twitterAction, so the host must be one.
        context = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the badge manager to update observers for every key shown so far; before getView
        // has recorded a key, the set is null and nothing happens.
        if (notificationKeys != null) {
            for (String notificationKey : notificationKeys) {
                mBadgeNotificationManager.updateObservers(notificationKey);
            }
        }

        if (banner != null) {
            banner.displayUserInfo(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MenuListItemView child;

        // Only rows currently attached to the list are visited; any child that is not a
        // MenuListItemView, such as the header, fails the cast and is skipped.
        int menuItemCount = menuList.getChildCount();
        for (int i = 0; i < menuItemCount; i++) {
            try {
                child = (MenuListItemView) menuList.getChildAt(i);
                child.setOnClickListener(null);
                // Unregisters this row's badge counter from the badge manager.
                child.onDestroy();
            } catch (ClassCastException e) {
                // IGNORED
            }
        }

        banner.setAvatarOnClickListener(null);
    }

    /**
     * Runs after the annotated views are bound, so menuList is non-null here.
     */
    @AfterViews
    protected void init() {
        banner = getUserBannerView();

        // Added before refreshMenuItems calls setAdapter, which older ListView versions require
        // for headers; the header also shifts row positions by one.
        menuList.addHeaderView(banner.getView());

        refreshMenuItems();

        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // getItemAtPosition goes through the header-wrapping adapter, so position 1 maps
                // to menu item 0.
                MenuListItem menuItem = (MenuListItem) adapterView.getItemAtPosition(position);
                // The subclass handler runs first, then the shared action; for types other than
                // FACEBOOK, TWITTER and PRO, the second call does nothing.
                onMenuItemClick(menuItem);
                onDefaultMenuItemClick(menuItem);
            }
        });

        // The subclass fills a fresh list of integer ids that the banner keeps as its default
        // covers.
        List<Integer> coverImages = new ArrayList<Integer>();
        getDefaultCoverImages(coverImages);
        banner.setDefaultCoverImages(coverImages);
        // The avatar, the whole banner view and onViewProfile all lead to onAvatarClick.
        banner.setAvatarOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAvatarClick();
            }
        });

        banner.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAvatarClick();
            }
        });

        banner.displayUserInfo(getActivity());
        // Banner callbacks such as onViewProfile reach this fragment only once the setup above is
        // done.
        banner.setListener(this);
    }

    /**
     * Overridable factory; the default builds a UserBannerView_ from the context set in onAttach.
     */
    protected UserMenuBanneable getUserBannerView() {
        return UserBannerView_.build(context);
    }


    public abstract void onAvatarClick();

    public abstract void onMenuItemClick(MenuListItem menuItem);

    /**
     * Receives the adapter's own backing list, already cleared; the implementation adds items in
     * display order.
     */
    public abstract void getMenuItems(List<MenuListItem> items);

    public abstract void getDefaultCoverImages(List<Integer> images);

    /**
     * On the first call this wraps mItems in a new adapter. Every call then clears that same list,
     * lets getMenuItems refill it, notifies the adapter and sets it on the list again.
     */
    public void refreshMenuItems() {
        if (mAdapter == null) {
            mItems = new ArrayList<MenuListItem>();
            mAdapter = new MenuListAdapter(mItems);
        }

        List<MenuListItem> items = mAdapter.getItems();

        if (items != null) {
            items.clear();
            getMenuItems(items);
            mAdapter.notifyDataSetChanged();
        }

        menuList.setAdapter(mAdapter);

    }

    /**
     * Adapter over the shared item list; each item's id is its own id value rather than its
     * position.
     */
    private class MenuListAdapter extends BaseAdapter {
        private final List<MenuListItem> menuItems;

        public MenuListAdapter(List<MenuListItem> items) {
            this.menuItems = items;
        }

        @Override
        public int getCount() {
            return menuItems.size();
        }

        @Override
        public Object getItem(int i) {
            return menuItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return ((MenuListItem) getItem(i)).getId();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MenuListItem item = (MenuListItem) getItem(i);
            MenuListItemView itemView = null;

            // Reuses the recycled row when the list passes one in, otherwise builds and inflates a
            // new one.
            if (view == null)
                itemView = MenuListItemView_.build(context);
            else
                itemView = (MenuListItemView) view;

            itemView.loadItem((MenuListItem) getItem(i));

            // loadItem has just registered this row's counter under the key. Recording the key and
            // then updating its observers makes the new counter show the current value, and lets
            // onResume update the same key later.
            if (item.getNotificationKey() != null) {
                if (notificationKeys == null) {
                    notificationKeys = new HashSet<String>();
                }
                notificationKeys.add(item.getNotificationKey());
                mBadgeNotificationManager.updateObservers(item.getNotificationKey());
            }
            return itemView;
        }

        public List<MenuListItem> getItems() {
            return menuItems;
        }
    }

    /**
     * Only FACEBOOK, TWITTER and PRO have default actions; NORMAL items, such as the shop, help
     * and settings entries below, and PROFILE items fall through with no effect.
     */
    public void onDefaultMenuItemClick(MenuListItem menuItem) {
        switch (menuItem.getType()) {
            case FACEBOOK:
                facebookAction();
                break;
            case TWITTER:
                twitterAction();
                break;
            case PRO:
                proAction();
                break;
        }
    }

    /**
     * True when the screen size class is large or xlarge, or the density factor is at least 1.5;
     * e.g. a normal-size screen at density 2.0 gives true and one at 1.0 gives false.
     */
    @SuppressLint("InlinedApi")
    public boolean shouldDisplayBanner() {
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean isLarge = screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        boolean isDensityGreaterThanMDPI = getResources().getDisplayMetrics().density >= 1.5;

        return isLarge | isDensityGreaterThanMDPI;
    }

    /**
     * Finds an existing dialog by tag so repeated taps reuse it instead of creating copies; a new
     * dialog redraws the banner after a successful link.
     */
    protected void facebookAction() {
        FragmentActivity fragmentActivity = (FragmentActivity) context;

        FacebookActionsDialog facebookDialog = (FacebookActionsDialog) fragmentActivity
                .getSupportFragmentManager()
                .findFragmentByTag("facebook_dialog");

        if (facebookDialog == null) {
            facebookDialog = FacebookActionsDialog.newFragment("dashboard");
            facebookDialog.setActionsCallbacks(new FacebookActionsDialog.ActionsCallbacks() {
                @Override
                public void onLinkSuccess() {
                    banner.displayUserInfo(getActivity());
                }
            });
        }
        // isAdded stops a second show of a dialog that the fragment manager already holds.
        if (!facebookDialog.isAdded())
            facebookDialog.show(fragmentActivity.getSupportFragmentManager(),
                    "facebook_dialog");
    }

    /**
     * Same lookup-then-show sequence as facebookAction, under the twitter_dialog tag and with no
     * callbacks.
     */
    protected void twitterAction() {
        FragmentActivity fragmentActivity = (FragmentActivity) context;

        TwitterActionsDialog twitterDialog = (TwitterActionsDialog) fragmentActivity.getSupportFragmentManager()
                .findFragmentByTag("twitter_dialog");

        if (twitterDialog == null)
            twitterDialog = TwitterActionsDialog.newFragment();
        if (!twitterDialog.isAdded())
            twitterDialog.show(fragmentActivity.getSupportFragmentManager(),
                    "twitter_dialog");
    }

    /**
     * Opens the PRO market URL supplied by the Application, which must implement
     * IApplicationMarket; it does nothing when the fragment is detached and getActivity returns
     * null.
     */
    protected void proAction() {
        Activity activity = this.getActivity();
        if (activity != null) {
            IApplicationMarket app = (IApplicationMarket) activity.getApplication();
            Uri uri = Uri.parse(app.getPROMarketURL());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onSelected() {
        // Rebuilds the items so their counts and new flags come from the subclass again each time
        // the tab is selected.
        refreshMenuItems();
        banner.displayUserInfo(getActivity());
    }

    @Override
    public void onDeselected() {
        // DO NOTHING
    }

    @Override
    public void onViewProfile() {
        onAvatarClick();
    }

    //Items

    public MenuListItem getFacebookItem(boolean isNew, int itemCount) {
        // Each factory pairs one negative id constant with its label and drawable, and takes the
        // new flag and badge count from the caller; it reads strings from context, so it must run
        // after onAttach.
        return new MenuListItem.ItemBuilder()
                .id(FACEBOOK_ID)
                .text(context.getString(R.string.facebook))
                .imageResource(R.drawable.dashboard_facebook)
                .itemCount(itemCount)
                .type(MenuListItem.ItemType.FACEBOOK)
                .newItem(isNew)
                .build();
    }

    public MenuListItem getTwitterItem(boolean isNew, int itemCount) {
        return new MenuListItem.ItemBuilder()
                .id(TWITTER_ID)
                .text(context.getString(R.string.twitter))
                .imageResource(R.drawable.dashboard_twitter)
                .itemCount(itemCount)
                .type(MenuListItem.ItemType.TWITTER)
                .newItem(isNew)
                .build();

    }

    /**
     * Shop, help and settings set no type, so they keep NORMAL and get no default click action.
     */
    public MenuListItem getShopItem(boolean isNew, int itemCount) {
        return new MenuListItem.ItemBuilder()
                .id(SHOP_ID)
                .text(context.getString(R.string.shop))
                .imageResource(R.drawable.dashboard_shop)
                .itemCount(itemCount)
                .newItem(isNew)
                .build();
    }

    public MenuListItem getHelpItem(boolean isNew, int itemCount) {
        return new MenuListItem.ItemBuilder()
                .id(HELP_ID)
                .text(context.getString(R.string.help))
                .imageResource(R.drawable.dashboard_help)
                .itemCount(itemCount)
                .newItem(isNew)
                .build();

    }

    public MenuListItem getSettingsItem(boolean isNew, int itemCount) {
        return new MenuListItem.ItemBuilder()
                .id(SETTINGS_ID)
                .text(context.getString(R.string.settings))
                .imageResource(R.drawable.dashboard_settings)
                .itemCount(itemCount)
                .newItem(isNew)
                .build();

    }

    /**
     * Carries the PRO type, so clicking it opens the market URL through proAction.
     */
    public MenuListItem getProItem(boolean isNew, int itemCount) {
        return new MenuListItem.ItemBuilder()
                .id(PRO_ID)
                .text(context.getString(R.string.buy_premium))
                .imageResource(R.drawable.dashboard_pro_version)
                .itemCount(itemCount)
                .type(MenuListItem.ItemType.PRO)
                .newItem(isNew)
                .build();
    }


}
