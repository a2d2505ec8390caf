/*
 * Base for a small fragment that presents an opponent before a game. After views are bound, it
 * fills the user banner with the opponent's avatar, cover, name and nationality, using covers
 * supplied by the subclass as defaults. Subclasses also handle the play and close buttons.
 */
package com.drabenex.gamescommon.profile.newui;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.view.UserBannerView;
import com.drabenex.tools.navigation.NavigationFragment;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "common_mini_new_game_fragment")
public abstract class BaseMiniNewGameFragment<T> extends NavigationFragment<T> {

    /**
     * Required: afterViews passes it to the banner and reads its nationality without a null check.
     */
    @FragmentArg
    protected UserDTO mOpponent;

    @ViewById
    protected UserBannerView userHeader;

    @AfterViews
    public void afterViews() {
        userHeader.setDefaultCoverImages(getDefaultCover());
        userHeader.setUserInfo(mOpponent);
        userHeader.displayAvatar();
        userHeader.displayCover(getActivity());
        userHeader.displayUsername();
        userHeader.setNationality(mOpponent.getNationality());
    }

    public abstract List<Integer> getDefaultCover();

    @Click
    abstract public void miniNewGamePlayButtonClicked();

    @Click
    abstract public void miniNewGameCloseButtonClicked();
}
