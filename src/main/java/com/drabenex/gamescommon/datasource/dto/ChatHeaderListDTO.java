package com.drabenex.gamescommon.datasource.dto;

import java.util.List;

/**
 * A page of the user's conversations.
 */
public class ChatHeaderListDTO {

    private List<ChatHeaderDTO> list;
}
