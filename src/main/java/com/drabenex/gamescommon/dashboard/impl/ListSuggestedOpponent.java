/*
 * List entry wrapping a suggested UserDTO, which the adapter detects by class to give it its own
 * row type.
 */
package com.drabenex.gamescommon.dashboard.impl;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.tools.widget.adapter.ListItem;

public class ListSuggestedOpponent extends ListItem<UserDTO> {

    public ListSuggestedOpponent(UserDTO item, int sectionType) {
        super(item, sectionType);
    }
}
