package com.drabenex.gamescommon.dashboard.tabs.menu;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.drabenex.gamescommon.view.UserBannerView;

import java.util.List;

/**
 * The user banner shown at the top of the menu tab.
 */
public interface UserMenuBanneable {

    void displayUserInfo(FragmentActivity activity);

    View getView();

    void setAvatarOnClickListener(View.OnClickListener onClickListener);

    void setListener(UserBannerView.UserBannerViewListener listener);

    void setDefaultCoverImages(List<Integer> defaultCoverImages);
}
