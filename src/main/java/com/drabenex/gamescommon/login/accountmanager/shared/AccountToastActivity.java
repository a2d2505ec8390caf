/*
 * Shows a long toast with the create_account_sign_in message, answers the authenticator request
 * that launched it with an unsupported-operation error, and closes at once.
 */
package com.drabenex.gamescommon.login.accountmanager.shared;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.drabenex.R;

public class AccountToastActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, R.string.create_account_sign_in, Toast.LENGTH_LONG).show();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // The authenticator response is read from the intent extras under the AccountManager
            // key. The error is sent only when extras are present.
            AccountAuthenticatorResponse response = (AccountAuthenticatorResponse) bundle.get(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
            response.onError(AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, "not allowed");
        }

        // Runs whether or not extras were present, so the activity never stays open past the
        // toast.
        finish();
    }
}
