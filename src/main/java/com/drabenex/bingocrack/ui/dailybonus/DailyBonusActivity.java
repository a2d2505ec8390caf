/*
 * Hosts the daily bonus screen. getIntent stores a DailyBonusDTO in the launch extras as a bundle,
 * getInitialContent passes that bundle to a new DailyBonusFragment, and the fragment's shop
 * request opens the shop.
 */
package com.drabenex.bingocrack.ui.dailybonus;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.drabenex.bingocrack.ui.shop.ShopActivity;
import com.drabenex.dailybonus.dto.DailyBonusDTO;
import com.drabenex.dailybonus.ui.BaseDailyBonusActivity;

import org.androidannotations.annotations.EActivity;

@EActivity
public class DailyBonusActivity extends BaseDailyBonusActivity implements DailyBonusFragment.Callbacks {

    private static final String DAILY_BONUS_KEY = "daily_bonus_key";

    @Override
    protected Fragment getInitialContent() {
        // This expects an intent built by getIntent; if the intent has no extras, getExtras()
        // returns null and this call throws.
        return DailyBonusFragment.getNewFragment(getIntent().getExtras().getBundle(DAILY_BONUS_KEY));
    }

    public static Intent getIntent(Context context, DailyBonusDTO dailyBonusDTO) {
        Intent intent = new Intent(context, DailyBonusActivity_.class);
        intent.putExtra(DAILY_BONUS_KEY, dailyBonusDTO.toBundle());
        return intent;
    }

    @Override
    public void onGoToShop(String reason) {
        // The reason string is not used; the shop is always opened the same way.
        startActivity(ShopActivity.getIntent(this));
    }

}
