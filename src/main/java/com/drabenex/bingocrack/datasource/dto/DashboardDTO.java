/*
 * Holds the player's dashboard state: currency balances, xp and level, bonus timers, lounges,
 * power-up costs, the daily bonus, the assets location and the version status. Gson binds most
 * fields by their snake_case names. The two gift intervals use @SerializedName so that their
 * camelCase fields still map to snake_case keys. DashboardDTOMock overrides many of the getters
 * with fixed values. Code that reads these values must therefore go through the getters, not the
 * fields, for the mock to take effect.
 */
package com.drabenex.bingocrack.datasource.dto;

import com.drabenex.dailybonus.dto.DailyBonusDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DashboardDTO {

    /**
     * Zero is also the default for a long. With the implicit no-arg constructor, Gson keeps this
     * value when the key is absent.
     */
    private long time_to_ticket_bonus = 0;
    /**
     * The JSON key differs from the field name. Without this annotation, Gson would look for
     * "timeBetweenAskGift" and leave the field at 0.
     */
    @SerializedName("time_between_ask_gift")
    private int timeBetweenAskGift;
    /**
     * This works the same way as the ask-gift interval above.
     */
    @SerializedName("time_between_gift")
    private int timeBetweenGift;
    /**
     * This is kept as a raw string; nothing in this class parses it.
     */
    private String time;
    private long time_to_daily_bonus;
    private int tickets;
    private int coins;
    private int xp;
    /**
     * Null when the response has no lounges key; callers iterate this list directly.
     */
    private List<LoungeDTO> lounges;
    private int level;
    private int total_xp_for_level;
    private long ticket_bonus_range_sec;
    private int ticket_level_xp_top;
    private int power_up_seconds_timeout;
    private String assets_url;
    private String version_status;
    /**
     * This is a nested object from the dailybonus package. The mock returns null here, so readers
     * must handle its absence.
     */
    private DailyBonusDTO daily_bonus;
    /**
     * These are the prices for each power-up. The mock fills in only one of them.
     */
    private PowerUpCostDTO power_up_costs;
    /**
     * This is stored as given. Nothing here derives it from xp and total_xp_for_level.
     */
    private int xp_percent;
    private String notification_id;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getTime_to_daily_bonus() {
        return time_to_daily_bonus;
    }

    public void setTime_to_daily_bonus(long time_to_daily_bonus) {
        this.time_to_daily_bonus = time_to_daily_bonus;
    }

    public int getTickets() {
        return tickets;
    }

    public void setTickets(int tickets) {
        this.tickets = tickets;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getXp() {
        return xp;
    }

    public void setXp(int xp) {
        this.xp = xp;
    }

    public List<LoungeDTO> getLounges() {
        return lounges;
    }

    public void setLounges(List<LoungeDTO> lounges) {
        this.lounges = lounges;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTotal_xp_for_level(int total_xp_for_level) {
        this.total_xp_for_level = total_xp_for_level;
    }

    public int getTotal_xp_for_level() {
        return total_xp_for_level;
    }

    public long getTime_to_ticket_bonus() {
        return time_to_ticket_bonus;
    }

    /**
     * The parameter name differs from the field's, so the assignment needs no "this." prefix.
     */
    public void setTime_to_ticket_bonus(long time) {
        time_to_ticket_bonus = time;
    }

    public long getTicket_bonus_range_sec() {
        return ticket_bonus_range_sec;
    }

    public void setTicket_bonus_range_sec(long ticket_bonus_range_sec) {
        this.ticket_bonus_range_sec = ticket_bonus_range_sec;
    }

    public int getPower_up_seconds_timeout() {
        return power_up_seconds_timeout;
    }

    public void setPower_up_seconds_timeout(int power_up_seconds_timeout) {
        this.power_up_seconds_timeout = power_up_seconds_timeout;
    }

    public PowerUpCostDTO getPower_up_costs() {
        return power_up_costs;
    }

    public void setPower_up_costs(PowerUpCostDTO power_up_costs) {
        this.power_up_costs = power_up_costs;
    }

    public int getTicket_level_xp_top() {
        return ticket_level_xp_top;
    }

    public void setTicket_level_xp_top(int ticket_level_xp_top) {
        this.ticket_level_xp_top = ticket_level_xp_top;
    }

    public DailyBonusDTO getDaily_bonus() {
        return daily_bonus;
    }

    public void setDaily_bonus(DailyBonusDTO daily_bonus) {
        this.daily_bonus = daily_bonus;
    }

    public String getVersion_status() {
        return version_status;
    }

    public void setVersion_status(String version_status) {
        this.version_status = version_status;
    }

    public String getAssets_url() {
        return assets_url;
    }

    public void setAssets_url(String assets_url) {
        this.assets_url = assets_url;
    }

    public int getTimeBetweenAskGift() {
        return timeBetweenAskGift;
    }

    /**
     * Unlike its getter, this setter is named after the JSON key. Gson writes the fields directly,
     * so setter names do not affect parsing.
     */
    public void setTime_between_ask_gift(int timeBetweenAskGift) {
        this.timeBetweenAskGift = timeBetweenAskGift;
    }

    public int getTimeBetweenGift() {
        return timeBetweenGift;
    }

    public void setTimeBetweenGift(int timeBetweenGift) {
        this.timeBetweenGift = timeBetweenGift;
    }

    public int getXp_percent() {
        return xp_percent;
    }

    public void setXp_percent(int xp_percent) {
        this.xp_percent = xp_percent;
    }

    /**
     * The accessors use camelCase while the field is snake_case. Gson binds by the field name, so
     * the JSON key stays notification_id.
     */
    public String getNotificationId() {
        return notification_id;
    }

    public void setNotificationId(String notification_id) {
        this.notification_id = notification_id;
    }

}
