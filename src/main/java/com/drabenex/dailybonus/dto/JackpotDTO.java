/*
 * Jackpot settings (spin price, remaining free shots and pay table) with conversion to and from an
 * Android Bundle. The pay table is stored as a chain of nested bundles, not as an array.
 * listToBundle builds the chain and bundleToList walks it back, so item order survives the round
 * trip. setFree_shots_left changes the count in place so that toBundle or
 * DailyBonusDTO.updateJackpotDTO can write the new value out again.
 */
package com.drabenex.dailybonus.dto;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class JackpotDTO {
    private static final String PRICE_KEY = "price";
    private static final String FREE_SHOTS_KEY = "free_shots";
    private static final String PAY_TABLE_KEY = "pay_table";
    private static final String PAY_TABLE_ITEM_KEY = "pay_table_item";
    private int price;
    private int free_shots_left;
    private List<PayTableItemDTO> pay_table;

    public JackpotDTO(){}

    public JackpotDTO(Bundle bundle){
        price = bundle.getInt(PRICE_KEY);
        free_shots_left = bundle.getInt(FREE_SHOTS_KEY);
        pay_table = bundleToList(bundle.getBundle(PAY_TABLE_KEY));
    }

    public Bundle toBundle(){
        Bundle bundle = new Bundle();
        bundle.putInt(PRICE_KEY, price);
        bundle.putInt(FREE_SHOTS_KEY, free_shots_left);
        bundle.putBundle(PAY_TABLE_KEY, listToBundle(pay_table));
        return bundle;
    }

    // Each item bundle is nested inside the previous one under PAY_TABLE_ITEM_KEY.
    private static Bundle listToBundle(List<PayTableItemDTO> list){
        Bundle firstBundle = new Bundle();
        Bundle recursiveBundle = firstBundle;
        for (PayTableItemDTO item : list) {
            Bundle itemBundle = item.toBundle();
            recursiveBundle.putBundle(PAY_TABLE_ITEM_KEY, itemBundle);
            recursiveBundle = itemBundle;
        }
        return firstBundle;
    }

    /**
     * Follows the chain from the outer bundle until a level has no PAY_TABLE_ITEM_KEY entry, so an
     * empty outer bundle yields an empty list.
     */
    private static List<PayTableItemDTO> bundleToList(Bundle bundle){
        List<PayTableItemDTO> list = new ArrayList<PayTableItemDTO>();
        Bundle itemBundle = bundle.getBundle(PAY_TABLE_ITEM_KEY);
        while(itemBundle != null){
            PayTableItemDTO item = new PayTableItemDTO(itemBundle);
            list.add(item);
            itemBundle = itemBundle.getBundle(PAY_TABLE_ITEM_KEY);
        }
        return list;
    }

    public int getPrice() {
        return price;
    }

    public int getFree_shots_left() {
        return free_shots_left;
    }

    public void setFree_shots_left(int free_shots_left) {
        this.free_shots_left = free_shots_left;
    }

    public List<PayTableItemDTO> getPay_table() {
        return pay_table;
    }
}
