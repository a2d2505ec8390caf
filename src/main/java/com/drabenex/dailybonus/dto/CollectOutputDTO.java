/*
 * Request body naming the day whose bonus is collected.
 */
package com.drabenex.dailybonus.dto;

public class CollectOutputDTO {

    private int day;

    public CollectOutputDTO(int day) {
        this.day = day;
    }

    public int getDay() {
        return day;
    }
}
