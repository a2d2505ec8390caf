package com.drabenex.gamescommon.datasource.dto;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;

import java.util.List;

/**
 * The friends panel: recent conversations and friends.
 */
public class MessagingPanelDTO {

    private List<ChatHeaderDTO> chats;
    private List<UserDTO> friends;
}
