/*
 * A list entry that wraps a UserDTO under an item type chosen by the caller. The adapter's user
 * holder reads the DTO on each bind, and setUserDto can swap it in place.
 */
package com.drabenex.gamescommon.user.list;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;

public class UserListItemUser extends BaseUserListItem {
    private UserDTO mUserDto;

    public UserListItemUser(ItemType itemType, UserDTO userDto) {
        super(itemType);
        this.mUserDto = userDto;
    }

    public UserDTO getUserDto() {
        return mUserDto;
    }

    public void setUserDto(UserDTO userDto) {
        this.mUserDto = userDto;
    }
}
