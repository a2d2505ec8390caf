/*
 * Per-day rewards, holding a total day count and one Integer array per day, that can be flattened
 * into an Android Bundle and rebuilt from one. A Bundle has no list-of-arrays type, so toBundle
 * turns each array into a comma-separated string inside a string list. The Bundle constructor
 * parses each string back into an array, keeping the order of the days.
 */
package com.drabenex.dailybonus.dto;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class RewardsPerDayDTO {
    private static final String TOTAL_DAYS_KEY = "total_days";
    private static final String REWARDS_KEY = "rewards";
    private int total_days;
    private List<Integer[]> rewards;

    public RewardsPerDayDTO(){}

    public RewardsPerDayDTO(Bundle bundle){
        total_days = bundle.getInt(TOTAL_DAYS_KEY);
        rewards = stringListToIntArrayList(bundle.getStringArrayList(REWARDS_KEY));
    }

    public int getTotal_days() {
        return total_days;
    }

    public List<Integer[]> getRewards() {
        return rewards;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(TOTAL_DAYS_KEY, total_days);
        bundle.putStringArrayList(REWARDS_KEY, intArrayListToStringList(rewards));
        return bundle;
    }

    private static ArrayList<String> intArrayListToStringList(List<Integer[]> intArrayList){
        ArrayList<String> resp = new ArrayList<String>();
        for(Integer[] nums : intArrayList){
            String string = intArrayToString(nums);
            resp.add(string);
        }
        return resp;
    }

    /**
     * Joins the values with a comma and a space, so {10, 20, 30} becomes "10, 20, 30"; the array
     * needs at least one element because the last value is appended outside the loop.
     */
    private static String intArrayToString(Integer[] nums){
        String resp = "";
        for(int i=0; i < nums.length-1; i++){
            resp += nums[i] + ", ";
        }
        resp += nums[nums.length-1];
        return resp;
    }

    private static List<Integer[]> stringListToIntArrayList(ArrayList<String> stringList){
        List<Integer[]> resp = new ArrayList<Integer[]>();
        for(String string : stringList) {
            Integer[] nums = stringToIntArray(string);
            resp.add(nums);
        }
        return resp;
    }

    /**
     * Splits on commas and trims each piece, so "10, 20, 30" parses back to {10, 20, 30}; a piece
     * that is not an integer throws NumberFormatException.
     */
    private static Integer[] stringToIntArray(String string){
        String[] stringSplit = string.split(",");
        Integer[] resp = new Integer[stringSplit.length];
        for(int i = 0; i < stringSplit.length; i++){
            resp[i] = Integer.valueOf(stringSplit[i].trim());
        }
        return resp;
    }
}
