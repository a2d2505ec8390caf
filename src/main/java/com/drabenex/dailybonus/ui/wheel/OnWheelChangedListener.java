/*
 * Callback receiving a wheel view's old and new values.
 */
package com.drabenex.dailybonus.ui.wheel;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);

}
