/*
 * Server response to a jackpot spin, holding the result strings, reward values and xp earned.
 */
package com.drabenex.dailybonus.dto;

public class JackpotSpinDTO {
    private String[] result;
    private int[] rewards;
    private int xp;

    public int[] getRewards() {
        return rewards;
    }

    public int getXp() {
        return xp;
    }

    public String[] getResult() {
        return result;
    }
}
