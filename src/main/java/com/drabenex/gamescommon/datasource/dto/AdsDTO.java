/*
 * Holds ads configuration: a time-to-live, a last update time and a list of mediation
 * configurations. The list has a getter but no setter.
 */
package com.drabenex.gamescommon.datasource.dto;

import java.util.List;

public class AdsDTO {
    public final static String ADS_KEY = "com.drabenex.ads";
    
    private long lastUpdateTime;
    /**
     * Defaults to 86400, which is one day if the unit is seconds.
     */
    private int ttl = 86400;
    private List<AdsMediationConfDTO> mediationconf;
    
    public int getTtl() {
        return ttl;
    }
    public void setTtl(int ttl) {
        this.ttl = ttl;
    }
    
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }
    
    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
    
    public List<AdsMediationConfDTO> getMediationconf() {
        return mediationconf;
    }
    
}
