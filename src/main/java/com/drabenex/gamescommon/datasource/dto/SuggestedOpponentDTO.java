/*
 * Serializable wrapper around a list of UserDTO entries offered as suggested opponents.
 */
package com.drabenex.gamescommon.datasource.dto;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;

import java.io.Serializable;
import java.util.List;

public class SuggestedOpponentDTO implements Serializable {
    /**
     * Keep this value unless the serialized form changes incompatibly.
     */
    private static final long serialVersionUID = 1L;
    
    private List<UserDTO> list;

    public List<UserDTO> getList() {
        return list;
    }
    
    /**
     * Stores the given list reference itself, not a copy.
     */
    public void setList(List<UserDTO> users) {
        this.list = users;
    }

}
