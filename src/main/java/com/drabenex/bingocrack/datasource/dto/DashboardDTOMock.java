/*
 * A subclass of DashboardDTO whose getters return fixed values instead of the stored fields.
 * Setters and parsed data therefore have no effect on what the overridden getters report. Only
 * getLounges reads outside state: it asks the BingoDataSource singleton for the lounge with id 1.
 * Getters that are not overridden, such as getAssets_url, getXp_percent, getVersion_status and the
 * gift intervals, still return the inherited fields, which stay at their defaults unless they are
 * set.
 */
package com.drabenex.bingocrack.datasource.dto;

import android.content.Context;

import com.drabenex.bingocrack.datasource.BingoDataSource;
import com.drabenex.bingocrack.datasource.BingoDataSource_;
import com.drabenex.bingocrack.model.loungeconfig.lounges.CasinoLounge;
import com.drabenex.dailybonus.dto.DailyBonusDTO;

import java.util.ArrayList;
import java.util.List;

public class DashboardDTOMock extends DashboardDTO {

    private BingoDataSource mBingoDataSource;

    public DashboardDTOMock(Context context) {
        super();
        // The data source is fetched once here and reused on every getLounges call.
        mBingoDataSource = BingoDataSource_.getInstance_(context);
    }

    @Override
    public String getTime() {
        return "0";
    }

    @Override
    public long getTime_to_daily_bonus() {
        return 0;
    }

    @Override
    public int getTickets() {
        return 15;
    }

    @Override
    public int getCoins() {
        return 200;
    }

    @Override
    public int getXp() {
        return 1;
    }

    @Override
    public List<LoungeDTO> getLounges() {
        // A new list and LoungeDTO are built on every call, so changes a caller makes do not carry
        // over to later calls.
        List<LoungeDTO> loungesList = new ArrayList<LoungeDTO>();
        LoungeDTO loungeDTO1 = new LoungeDTO();
        loungeDTO1.setId(1);

        LoungeDTO casinoLoungeDTO = mBingoDataSource.getLoungeById(1l);
        // Reuses the lounge config from the data source's lounge 1 when it exists. Otherwise it
        // attaches a new CasinoLounge.
        loungeDTO1.setLoungeConfig(casinoLoungeDTO != null ? casinoLoungeDTO.getLoungeConfig() : new CasinoLounge());
        // Coin payout ranges from 5 to 30 and ticket payout from 0 to 3. Each range needs its own
        // MinMaxDTO instance, which is why a new one is created before the ticket range is filled.
        MinMaxDTO minMaxDTO = new MinMaxDTO();
        minMaxDTO.setMin(5);
        minMaxDTO.setMax(30);
        loungeDTO1.setPayout_coins(minMaxDTO);
        minMaxDTO = new MinMaxDTO();
        minMaxDTO.setMin(0);
        minMaxDTO.setMax(3);
        loungeDTO1.setPayout_tickets(minMaxDTO);
        loungeDTO1.setXp_per_daub(1);
        loungeDTO1.setLocked(false);
        // Only the flat autodaub cost is set. autodaub_costs stays null, so getAutodaub_cost
        // returns 20 for any quantity.
        loungeDTO1.setAutodaub_cost(20);
        // Card costs of 1 and 2 give a single lounge that offers two card options.
        loungeDTO1.setCard_costs(new int[]{1, 2});
        loungesList.add(loungeDTO1);
        return loungesList;
    }

    @Override
    public int getLevel() {
        return 1;
    }

    @Override
    public int getTotal_xp_for_level() {
        return 20;
    }

    @Override
    public long getTime_to_ticket_bonus() {
        return 21;
    }

    @Override
    public long getTicket_bonus_range_sec() {
        return 3600;
    }

    @Override
    public int getPower_up_seconds_timeout() {
        return 60;
    }

    @Override
    public PowerUpCostDTO getPower_up_costs() {
        // Only the ME price is set. The other prices keep PowerUpCostDTO's defaults.
        PowerUpCostDTO puCost = new PowerUpCostDTO();
        puCost.setME(5);
        return puCost;
    }

    @Override
    public int getTicket_level_xp_top() {
        return 15;
    }

    @Override
    public DailyBonusDTO getDaily_bonus() {
        // Returns null, so code that reads the daily bonus must handle it being absent.
        return null;
    }
}
