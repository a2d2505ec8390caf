/*
 * Asks for the e-mail to reset, prefilled from its arguments but editable. It validates the e-mail
 * and sends the reset request on a background task. On success it shows a long toast and pops the
 * back stack, while failures get only the base task's error handling. It reports nothing to the
 * activity, hence VoidCallbacks.
 */
package com.drabenex.gamescommon.login.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.drabenex.R;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.taskv2.DialogErrorManagedAsyncTask;
import com.drabenex.utils.Utils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

/**
 * Asks the server to e-mail a new password (POST /reset-password), then goes back.
 */
@EFragment
public class ResetFragment extends NavigationFragment<NavigationFragment.VoidCallbacks> {

    private static final String EMAIL_KEY = "email";

    @Bean
    protected LoginDataSource mLoginDataSource;

    private EditText mEmailEditText;

    /**
     * The e-mail only prefills the field; the request uses whatever the field holds when the
     * button is pressed.
     */
    public static Fragment getNewFragment(String email) {
        Fragment fragment = new ResetFragment_();
        Bundle args = new Bundle();
        args.putString(EMAIL_KEY, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public VoidCallbacks getDummyCallbacks() {
        // An empty anonymous VoidCallbacks, made fresh on each call.
        return new VoidCallbacks() {
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_reset_fragment, container, false);
        mEmailEditText = (EditText) view.findViewById(R.id.email_edit_text);
        // Prefilled only on first creation, so a restored edit is not overwritten.
        if (savedInstanceState == null) {
            mEmailEditText.setText(getArguments().getString(EMAIL_KEY));
        }
        view.findViewById(R.id.reset_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetButtonClicked();
            }
        });
        return view;
    }

    private void resetButtonClicked() {
        // Trimmed and checked as on the e-mail screen; an invalid address stops here with an error
        // on the field.
        final String email = mEmailEditText.getText().toString().trim();
        if (!Utils.checkEmail(email)) {
            Utils.setEditTextErrorWithColor(mEmailEditText, getString(R.string.error_invalid_email), Color.BLACK);
            return;
        }
        Utils.hideKeyboardFromWindow(getApplicationContext(), mEmailEditText.getWindowToken());

        new DialogErrorManagedAsyncTask<ResetFragment, Void>(getString(R.string.connecting)) {
            @Override
            public Void doInBackground() {
                // The call yields nothing to use; Void only fits the task's result type.
                return mLoginDataSource.resetPassword(email);
            }

            @Override
            protected void onPostExecute(ResetFragment currentHost, Void result) {
                super.onPostExecute(currentHost, result);
                // The toast uses the application context, then the back stack is popped to return
                // to the previous screen.
                Utils.showLongToast(currentHost.getApplicationContext(), R.string.password_sent);
                currentHost.getFragmentManager().popBackStack();
            }
        }.execute(this);
    }
}
