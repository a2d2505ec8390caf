/*
 * Request body telling the server whether the spin uses a free shot.
 */
package com.drabenex.dailybonus.dto;

public class JackpotSpinOutputDTO {

    private boolean free_shot;

    public JackpotSpinOutputDTO(boolean isFreeShot) {
        this.free_shot = isFreeShot;
    }

    public boolean isFree_shot() {
        return free_shot;
    }
}
