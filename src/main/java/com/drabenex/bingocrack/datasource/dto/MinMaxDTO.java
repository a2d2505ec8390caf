/*
 * Holds a min and max pair; both values can be set, but only max can be read back.
 */
package com.drabenex.bingocrack.datasource.dto;

public class MinMaxDTO {

    private int min;
    private int max;

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
