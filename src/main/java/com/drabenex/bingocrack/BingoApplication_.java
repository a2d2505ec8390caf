/*
 * Concrete application subclass that keeps a static instance and wires the injected fields by
 * hand. onCreate stores this, then fills the shared base-class beans and the four bingo beans from
 * their singleton getters. Next it runs afterInject, and only then calls the parent onCreate,
 * whose Crashlytics and configuration setup therefore come after the wiring.
 */
package com.drabenex.bingocrack;

import com.drabenex.bingocrack.datasource.BingoDataSource_;
import com.drabenex.bingocrack.sounds.SoundManager_;
import com.drabenex.dailybonus.datasource.DailyBonusDataSource_;
import com.drabenex.gamescommon.apprater.AppRaterManager_;
import com.drabenex.gamescommon.datasource.ChatDataSource_;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.tools.errormapper.ErrorMapper_;
import com.drabenex.tools.logging.flurry.FlurryManager_;

public final class BingoApplication_
    extends BingoApplication
{
    /**
     * Assigned in onCreate, so getInstance returns null before the application starts;
     * setForTesting can swap in a mock.
     */
    private static BingoApplication INSTANCE_;

    public static BingoApplication getInstance() {
        return INSTANCE_;
    }

    public static void setForTesting(BingoApplication mock) {
        INSTANCE_ = mock;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
        mChatDataSource = ChatDataSource_.getInstance_(this);
        mCommonDataSource = CommonDataSource_.getInstance_(this);
        mErrorMapper = ErrorMapper_.getInstance_(this);
        mCredentialsManager = CredentialsManager_.getInstance_(this);
        mFlurryManager = FlurryManager_.getInstance_(this);
        mLoginDataSource = LoginDataSource_.getInstance_(this);
        mBingoDataSource = BingoDataSource_.getInstance_(this);
        mSoundManager = SoundManager_.getInstance_(this);
        mDailyBonusDataSource = DailyBonusDataSource_.getInstance_(this);
        mAppRaterManager = AppRaterManager_.getInstance_(this);
        // Called last, so afterInject finds the rater and sound manager already assigned.
        afterInject();
    }

}
