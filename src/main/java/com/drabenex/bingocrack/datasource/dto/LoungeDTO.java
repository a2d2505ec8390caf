/*
 * The configuration and state of one lounge as the client sees it. This covers card and autodaub
 * costs, payout ranges, power-up price tables, lock and unlock rules, player counts, theme timing
 * and a bingo probability factor, plus an ILoungeConfig that client code attaches. Beyond plain
 * accessors, it derives whether the lounge is dynamic or loading from its id. It also looks up
 * autodaub and power-up costs by card count, and formats the probability factor as a whole-number
 * string. The three cost lookups fail differently: getAutodaub_cost falls back to a flat cost.
 * getPowerUpCost returns 0 for a missing table but throws on an unknown power-up name.
 * getIngameAutodaubCost throws on any miss.
 */
package com.drabenex.bingocrack.datasource.dto;

import com.drabenex.bingocrack.model.loungeconfig.ILoungeConfig;

import java.util.List;

public class LoungeDTO {

    private long id;
    private int room_id;
    /**
     * DashboardDTOMock fills this with {1, 2}; nothing in this class reads it.
     */
    private int[] card_costs;
    private MinMaxDTO payout_tickets;
    private MinMaxDTO payout_coins;
    private int xp_per_daub;
    private boolean accept_power_ups;
    private PowerUpListDTO power_ups;
    /**
     * Costs keyed by card count; only getIngameAutodaubCost reads this list. Outside a mapper, it
     * is filled only through setIngameAutodabCost.
     */
    private List<CardsCostDTO> ingame_autodaub;
    /**
     * Index 0 holds the cost for one card. getAutodaub_cost reads this list.
     */
    private List<Integer> autodaub_costs;
    /**
     * This flat cost is used whenever autodaub_costs has no entry for the requested quantity.
     */
    private int autodaub_cost;
    private int multiplicator;
    private boolean payed;
    private boolean locked;
    private int required_level;
    private int unlock_coins_price;
    private MinMaxDTO quantity_players;
    private int time_between_balls;
    private int total_players;
    private String assets_version;
    private boolean temporal_theme;
    private String release_date;
    private String expiration_date;
    private long theme_seconds_remaining;
    private double bingo_prob_factor_75;

    /**
     * This is set by client code; DashboardDTOMock, for example, attaches the data source's config
     * or a CasinoLounge.
     */
    private ILoungeConfig mLoungeConfig;

    /**
     * Only ids 1 through 8 return false. For example, id 9 gives true, id 5 gives false, and id 0
     * or any negative id gives true.
     */
    public boolean isDynamic() {
        return id >= 9 || id <= 0;
    }
    
    /**
     * A loading lounge also counts as dynamic, because isDynamic covers id 0.
     */
    public boolean isLoading(){
    	return id == 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int[] getCard_costs() {
        return card_costs;
    }

    public void setCard_costs(int[] card_costs) {
        this.card_costs = card_costs;
    }

    public MinMaxDTO getPayout_tickets() {
        return payout_tickets;
    }

    public void setPayout_tickets(MinMaxDTO payout_tickets) {
        this.payout_tickets = payout_tickets;
    }

    public MinMaxDTO getPayout_coins() {
        return payout_coins;
    }

    public void setPayout_coins(MinMaxDTO payout_coins) {
        this.payout_coins = payout_coins;
    }

    public int getXp_per_daub() {
        return xp_per_daub;
    }

    public void setXp_per_daub(int xp_per_daub) {
        this.xp_per_daub = xp_per_daub;
    }

    public boolean isAccept_power_ups() {
        return accept_power_ups;
    }

    public void setAccept_power_ups(boolean accept_power_ups) {
        this.accept_power_ups = accept_power_ups;
    }

    public int getRequired_level() {
        return required_level;
    }

    public void setRequired_level(int required_level) {
        this.required_level = required_level;
    }

    public int getUnlock_coins_price() {
        return unlock_coins_price;
    }

    public void setUnlock_coins_price(int unlock_coins_price) {
        this.unlock_coins_price = unlock_coins_price;
    }

    public MinMaxDTO getQuantity_players() {
        return quantity_players;
    }

    public void setQuantity_players(MinMaxDTO quantity_players) {
        this.quantity_players = quantity_players;
    }

    public int getTime_between_balls() {
        return time_between_balls;
    }

    public void setTime_between_balls(int time_between_balls) {
        this.time_between_balls = time_between_balls;
    }

    /**
     * quantity is 1-based: quantity 3 reads index 2. A null list, a quantity of 0 or less, or one
     * past the end throws inside the try, and the catch then returns the flat cost. Example with
     * costs [10, 18] and a flat cost of 20: quantity 2 gives 18, and quantity 3 gives 20.
     */
    public int getAutodaub_cost(int quantity) {
        int cost = autodaub_cost;
        try {
            cost = autodaub_costs.get(quantity - 1);
        } catch (Exception e) {
        }
        return cost;
    }

    public void setAutodaub_cost(int autodaub_cost) {
        this.autodaub_cost = autodaub_cost;
    }

    public int getTotal_players() {
        return total_players;
    }

    public void setTotal_players(int total_players) {
        this.total_players = total_players;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isPayed() {
        return payed;
    }

    public void setPayed(boolean payed) {
        this.payed = payed;
    }

    public int getMultiplicator() {
        return multiplicator;
    }

    public void setMultiplicator(int multiplicator) {
        this.multiplicator = multiplicator;
    }

    public ILoungeConfig getLoungeConfig() {
        return mLoungeConfig;
    }

    public void setLoungeConfig(ILoungeConfig loungeConfig) {
        this.mLoungeConfig = loungeConfig;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public String getAssets_version() {
        return assets_version;
    }

    public void setAssets_version(String assets_version) {
        this.assets_version = assets_version;
    }

    public boolean isTemporal_theme() {
        return temporal_theme;
    }

    public void setTemporal_theme(boolean temporal_theme) {
        this.temporal_theme = temporal_theme;
    }

    public long getTheme_seconds_remaining() {
        return theme_seconds_remaining;
    }

    public void setTheme_seconds_remaining(long theme_seconds_remaining) {
        this.theme_seconds_remaining = theme_seconds_remaining;
    }

    public String getRelease_date() {
        return release_date;
    }

    public void setRelease_date(String release_date) {
        this.release_date = release_date;
    }

    public String getExpiration_date() {
        return expiration_date;
    }

    public void setExpiration_date(String expiration_date) {
        this.expiration_date = expiration_date;
    }

    public double getBingo_prob_factor_75() {
        return bingo_prob_factor_75;
    }

    public void setBingo_prob_factor_75(double bingo_prob_factor_75) {
        this.bingo_prob_factor_75 = bingo_prob_factor_75;
    }

    /**
     * Scales the factor by 100, then the cast drops the fraction. So 0.756 becomes 75.6 and then
     * "75", and 1.2 becomes "120". No percent sign is added.
     */
    public String getStringBingo_prob_factor_75() {
        return String.format("%d", (int) (bingo_prob_factor_75 * 100));
    }

    public PowerUpListDTO getPower_ups() {
        return power_ups;
    }

    public void setPower_ups(PowerUpListDTO power_ups) {
        this.power_ups = power_ups;
    }

    /**
     * valueOf runs before the try. A name that matches no PowerUp constant therefore throws
     * IllegalArgumentException to the caller, and a null name throws NullPointerException. Inside
     * the try, a null power_ups or a failing table lookup returns 0. A table with no entry whose
     * card equals cardsQty also returns 0. If several entries share the same card count, the first
     * one wins.
     */
    public int getPowerUpCost(String powerUp, int cardsQty) {
        int powerUpCost = 0;
        PowerUpListDTO.PowerUp pUp = PowerUpListDTO.PowerUp.valueOf(powerUp);
        try {
            List<CardsCostDTO> powerUpCardsCost = this.power_ups.getPowerUpCardsCost(pUp);
            for (CardsCostDTO cardCost : powerUpCardsCost) {
                if (cardCost.getCard() == cardsQty) {
                    powerUpCost = cardCost.getCost();
                    break;
                }
            }
        } catch (Exception e) {

        }
        return powerUpCost;
    }

    /**
     * Replaces the whole table that getIngameAutodaubCost reads; the list is kept by reference.
     */
    public void setIngameAutodabCost(List<CardsCostDTO> ingameAutodaubCost) {
        ingame_autodaub = ingameAutodaubCost;
    }

    /**
     * Like getAutodaub_cost, cardsQuantity is 1-based, but nothing is caught. A null list or an
     * out-of-range cardsQuantity throws to the caller.
     */
    public int getIngameAutodaubCost(int cardsQuantity) {
        return ingame_autodaub.get(cardsQuantity - 1).getCost();
    }
}
