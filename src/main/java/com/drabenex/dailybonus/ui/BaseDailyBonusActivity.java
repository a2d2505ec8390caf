package com.drabenex.dailybonus.ui;

import com.drabenex.tools.navigation.BaseFragmentActivity;

/**
 * Hosts the daily bonus screen; the subclass gives it through getInitialContent().
 */
public abstract class BaseDailyBonusActivity extends BaseFragmentActivity {
}
