package com.drabenex.adsinterface;

/**
 * Notified when an incentivized ad reports completion.
 */
public interface IAdIncentivizedListener {
    void onAdCompleted();
}
