/*
 * Hosts the report screen: it takes the reported user's id as an intent extra and hands it to a
 * new ReportFragment as the initial content. The two-argument getIntent is the one that puts the
 * id into the intent.
 */
package com.drabenex.gamescommon.profile.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.tools.navigation.BaseFragmentActivity;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class ReportActivity extends BaseFragmentActivity implements ReportFragment.Callbacks {

    @Extra
    long abuserId;

    @Bean
    CredentialsManager mCredentialsManager;


    public static Intent getIntent(Context context) {
        return new Intent(context, ReportActivity_.class);
    }

    @Override
    protected Fragment getInitialContent() {
        return ReportFragment_.getNewFragment(abuserId);
    }

    /**
     * The fragment's report callback needs no action in this activity.
     */
    @Override
    public void onReport() {
    }

    public static Intent getIntent(Context context, long abuserId) {
        return ReportActivity_.intent(context).abuserId(abuserId).get();
    }

}
