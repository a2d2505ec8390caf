package com.drabenex.adsinterface;

/**
 * Keeps one show-failure listener in a static field, so code that holds no reference to it can
 * still report a failure.
 */
public class ShowInterstitialListener {

    public static IAdsInterstitialManager.IInterstitialShowListener mListener = null;

    public static IAdsInterstitialManager.IInterstitialShowListener getListener() {
        return mListener;
    }

    public static void setShowInterstitialListener(IAdsInterstitialManager.IInterstitialShowListener listener) {
        mListener = listener;
    }

    public static void clearListener() {
        mListener = null;
    }

    /**
     * Notifies at most once: the listener is cleared after the call, so a repeated onFailed, or
     * one after clearListener, does nothing.
     */
    public static void onFailed() {
        if (mListener != null) mListener.onFailed();
        mListener = null;
    }
}
