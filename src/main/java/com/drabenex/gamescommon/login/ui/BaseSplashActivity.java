package com.drabenex.gamescommon.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drabenex.gamescommon.login.datasource.CredentialsManager;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

/**
 * First screen: goes on with the stored session when there is one, otherwise lets the subclass ask
 * for a login with request code 0, and goes on when that login succeeds. It finishes itself in
 * every case.
 */
@EActivity
public abstract class BaseSplashActivity extends Activity {

    protected static final int LOGIN_REQUEST_CODE = 0;

    @Bean
    protected CredentialsManager mCredentialsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            if (mCredentialsManager.isUserSignedIn()) {
                onHasSession();
                finish();
            } else {
                onDoesNotHaveSession();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                onHasSession();
            }
            finish();
        }
    }

    protected abstract void onHasSession();

    protected abstract void onDoesNotHaveSession();
}
