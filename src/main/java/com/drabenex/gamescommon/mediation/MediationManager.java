package com.drabenex.gamescommon.mediation;

import com.drabenex.gamescommon.datasource.dto.AdsMediationConfDTO;

import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * Holds the ad mediation the server configured, once the ads request has answered.
 */
@EBean(scope = EBean.Scope.Singleton)
public class MediationManager {

    private List<AdsMediationConfDTO> mMediationConf;

    public synchronized void setMediationConf(List<AdsMediationConfDTO> mediationConf) {
        mMediationConf = mediationConf;
    }
}
