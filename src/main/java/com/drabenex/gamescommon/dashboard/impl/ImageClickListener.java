/*
 * Click handler that passes the user bound to an avatar to a populator callback.
 */
package com.drabenex.gamescommon.dashboard.impl;

import android.view.View;

import com.drabenex.gamescommon.IUserPopulable;
import com.drabenex.gamescommon.dashboard.impl.populator.GamePopulator;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;

public class ImageClickListener implements View.OnClickListener {

    private IUserPopulable mUser;
    private GamePopulator.IPopulatorImageClickListener mImageClickListener;

    public ImageClickListener(IUserPopulable user, GamePopulator.IPopulatorImageClickListener imageClickListener) {
        mUser = user;
        mImageClickListener = imageClickListener;
    }

    @Override
    public void onClick(View v) {
        // The click does nothing when no callback was given or when the user is null or not a
        // UserDTO.
        if (mImageClickListener != null && mUser instanceof UserDTO) {
            mImageClickListener.onListItemImageClicked((UserDTO) mUser);
        }
    }
}
