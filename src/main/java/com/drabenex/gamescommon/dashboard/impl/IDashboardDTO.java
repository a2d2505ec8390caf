/*
 * Read-only view of one dashboard response: the app settings, the chat and notification state, the
 * app's own game list of type T, and the suggested opponents.
 */
package com.drabenex.gamescommon.dashboard.impl;

import com.drabenex.gamescommon.datasource.dto.AppConfigDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;

import java.util.Date;
import java.util.List;

/**
 * What a dashboard response gives the shared dashboard screen.
 */
public interface IDashboardDTO<T> {

    AppConfigDTO getAppConfig();

    String getNotificationId();

    Date getLastChatActivity();

    int getUnreadConversations();

    List<T> getGames();

    List<UserDTO> getSuggestedOpponents();
}
