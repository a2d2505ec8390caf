/*
 * Describes one card by its id and its numbers. It lazily builds a list of those numbers as
 * strings that can still take a power-up. initAvailablePowerUpNumbers or the setter must run
 * before either disable method, because they remove entries from that list.
 * diableAllPowerUpNumbers also turns enable, which starts true, to false.
 */
package com.drabenex.bingocrack.datasource.dto;

import java.util.ArrayList;
import java.util.List;

public class CardDTO {

    private boolean enable = true;
    private int id;
    private int[] card;
    private List<String> mAvailablePowerUpNumbers;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int[] getCard() {
        return card;
    }

    public void setCard(int[] card) {
        this.card = card;
    }

    /**
     * Builds the list only once; later calls keep the existing list, including any numbers already
     * removed. Cells equal to -1 are skipped, so card {5, -1, 12} yields ["5", "12"].
     */
    public void initAvailablePowerUpNumbers() {
        if (mAvailablePowerUpNumbers == null) {
            mAvailablePowerUpNumbers = new ArrayList<>();
            for (int miniCard : card) {
                if (miniCard != -1) {
                    mAvailablePowerUpNumbers.add(String.valueOf(miniCard));
                }
            }
        }
    }

    public void setAvilablePowerUpNumbers(List<String> numbers) {
        mAvailablePowerUpNumbers = numbers;
    }

    public List<String> getAvailablePowerUpNumbers() {
        return mAvailablePowerUpNumbers;
    }

    /**
     * List.remove drops only the first matching entry for each string in the array. Numbers that
     * are not in the list are ignored.
     */
    public void disablePowerUpNumbers(String[] numbers) {
        for (String number : numbers) {
            mAvailablePowerUpNumbers.remove(number);
        }
    }

    /**
     * removeAll drops every occurrence of each given number, unlike the array overload.
     */
    public void disablePowerUpNumbers(List<String> numbers) {
        mAvailablePowerUpNumbers.removeAll(numbers);
    }

    @Override
    public String toString() {
        return "id: " + id + " card: " + card;
    }

    /**
     * This is the only place enable is set to false.
     */
    public void diableAllPowerUpNumbers() {
       mAvailablePowerUpNumbers.clear();
       enable = false;
    }

    public boolean isEnable() {
        return enable;
    }

}
