/*
 * Debug screen for switching the API, chat and XMPP server addresses, logging in through a
 * god-mode request, forcing an ads check, clearing the Glide image cache and toggling two image
 * flags. afterViews fills the three address fields from URLManager, and the toolbar's save item
 * writes all three back before leaving the screen. The environment and proxy buttons only change
 * field text, so nothing takes effect until save. The god-mode password is kept in a private
 * SharedPreferences file and put back into its field the next time the screen is built.
 */
package com.drabenex.gamescommon.login.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesApplication;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.tools.api.datasource.URLManager;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.taskv2.DialogErrorManagedAsyncTask;
import com.drabenex.utils.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "login_debug_fragment")
public class DebugFragment extends NavigationFragment<DebugFragment.Callbacks> {

    private static final String GOD_MODE_FILE = "god_mode";
    private static final String GOD_MODE_KEY = "god_mode";
    /**
     * Static, so the value outlives this fragment instance and is copied back into its switch by
     * afterViews; it is never persisted to disk.
     */
    private static boolean showImageSource = false;
    private static boolean showPicassoLogs = false;
    @Bean
    protected LoginDataSource mDataSource;
    @Bean
    protected CredentialsManager mCredentialsManager;
    @Bean
    protected URLManager mURLManager;
    @Bean
    protected DtoPersistanceManager mDtoPersistanceManager;

    @ViewById(resName = "show_image_from_switch")
    protected ToggleButton showImageSourceSwitch;

    @ViewById(resName = "show_picasso_logs")
    protected ToggleButton showPicassoLogsSwitch;

    @Bean
    protected CommonDataSource mCommonDataSource;

    /**
     * Built lazily on the first long press of the proxy button and reused afterwards.
     */
    protected AlertDialog mProxyDialog;

    /**
     * Proxy targets offered in the long-press dialog; the short-press proxy buttons for API, chat
     * and XMPP all use the Android one.
     */
    private final String PROXY_KEY_API = "api.proxy.games.example:4001/api/test";
    private final String PROXY_KEY_ANDROID = "android.proxy.games.example:4002/api/test";
    private final String PROXY_KEY_IOS = "ios.proxy.games.example:4003/api/test";
    private final String PROXY_KEY_QA = "qa.proxy.games.example:4004/api/test";

    /**
     * Runs once the injected views exist, so getView() and the findViewById helpers are usable
     * from here on.
     */
    @AfterViews
    protected void afterViews() {
        getApiUrlEditText().setText(mURLManager.getBaseURLWithoutPrefix());
        getChatUrlEditText().setText(mURLManager.getChatURLWithoutPrefix());
        getXmppUrlEditText().setText(mURLManager.getXmppURLWithoutPrefix());
        // The logout button only becomes visible when a user is signed in.
        if (mCredentialsManager.isUserSignedIn()) {
            getView().findViewById(R.id.logout_button).setVisibility(View.VISIBLE);
        }

        // Falls back to an empty field when no god-mode password has been stored yet.
        String godModePassword = getSharedPreferences().getString(GOD_MODE_KEY, "");
        ((TextView) getView().findViewById(R.id.password_edit_text)).setText(godModePassword);

        showImageSourceSwitch.setChecked(showImageSource);
        showPicassoLogsSwitch.setChecked(showPicassoLogs);
        // Enables the toolbar menu so onCreateOptionsMenu inflates the save item.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.debug_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        // Save commits the field text to URLManager exactly as typed, with no validation, then
        // hides the keyboard and leaves through the activity's back handling.
        if (item.getItemId() == R.id.save) {
            mURLManager.setChatURL(getChatUrlEditText().getText().toString());
            mURLManager.setXmppURL(getXmppUrlEditText().getText().toString());
            final String url = getApiUrlEditText().getText().toString();
            mURLManager.setBaseURL(url);
            Utils.hideKeyboardFromWindow(getApplicationContext(), getApiUrlEditText().getWindowToken());
            getActivity().onBackPressed();
            consumed = true;
        } else {
            // Any other item goes to the base class, whose result is returned unchanged.
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.setTitle("Debug");
        toolbar.setBackgroundResource(R.color.primary);
        // Forces the toolbar background to be fully opaque.
        toolbar.getBackground().setAlpha(255);
    }

    @Click
    protected void ads_renew_buttonClicked(final View button) {

        ((Button) button).setText("Renewing...");

        // The first argument asks for a forced check. The button shows a busy label until the
        // callback restores it, and a toast appears only when errorInfo is non-null.
        mCommonDataSource.checkAds(true, new CommonDataSource.IAdsRequestCallback() {
            @Override
            public void onAdsRequestFinished(String errorInfo) {
                ((Button) button).setText("Renew");
                if (errorInfo != null) {
                    Toast.makeText(getActivity(), errorInfo, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns the generated DebugFragment_ subclass, which performs the bean and view injection;
     * instantiating DebugFragment directly would leave the annotated fields unset.
     */
    public static Fragment getNewFragment() {
        return new DebugFragment_();
    }

    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {
            @Override
            public void onSuccessfulLogin() {

            }
        };
    }

    /**
     * Looks the view up on every call and therefore needs the fragment's view to exist.
     */
    private EditText getApiUrlEditText() {
        return (EditText) getView().findViewById(R.id.api_url_edit_text);
    }

    @Click
    protected void devButtonClicked() {
        // Each environment button passes a fixed key to URLManager, and the chat and XMPP rows use
        // the same key for the same button name.
        getApiUrlEditText().setText(mURLManager.getBaseURLByKey(3));
    }

    @Click
    protected void testButtonClicked() {
        getApiUrlEditText().setText(mURLManager.getBaseURLByKey(2));
    }

    @Click
    protected void stgButtonClicked() {
        getApiUrlEditText().setText(mURLManager.getBaseURLByKey(1));
    }

    @Click
    protected void prodButtonClicked() {
        getApiUrlEditText().setText(mURLManager.getBaseURLByKey(0));
    }

    @Click
    protected void proxyButtonClicked() {
        getApiUrlEditText().setText(PROXY_KEY_ANDROID);
    }


    @LongClick(resName = "proxy_button")
    protected void proxyButtonLongClicked() {
        // The null check means the builder and listener are created once; later long presses reuse
        // the same dialog.
        if (mProxyDialog == null) {
            // The array order must match the switch cases below, because the listener maps the
            // clicked index back to a constant.
            CharSequence[] options = {PROXY_KEY_ANDROID, PROXY_KEY_API, PROXY_KEY_IOS, PROXY_KEY_QA};
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setItems(options, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The 'which' argument contains the index position
                    // of the selected item
                    switch (which) {
                        case 0:
                            getApiUrlEditText().setText(PROXY_KEY_ANDROID);
                            break;
                        case 1:
                            getApiUrlEditText().setText(PROXY_KEY_API);
                            break;
                        case 2:
                            getApiUrlEditText().setText(PROXY_KEY_IOS);
                            break;
                        case 3:
                            getApiUrlEditText().setText(PROXY_KEY_QA);
                            break;
                    }
                }
            });
            // Get the AlertDialog from create()
            mProxyDialog = builder.create();
        }
        // Skips show() when the dialog is already open, so repeated long presses do not stack it.
        if (!mProxyDialog.isShowing())
            mProxyDialog.show();
    }

    @Click
    protected void godmodeButtonClicked() {
        String email = ((TextView) getView().findViewById(R.id.mail_edit_text)).getText().toString();
        String password = ((TextView) getView().findViewById(R.id.password_edit_text)).getText().toString();

        // Rejects empty fields and malformed emails with a toast before any request is made.
        if (TextUtils.isEmpty(email) || (!Utils.checkEmail(email)) || TextUtils.isEmpty(password))
            Utils.showShortToast(getApplicationContext(), "Invalid email or password");
        else
            fireGodModeTask(email, password);
    }

    private SharedPreferences getSharedPreferences() {
        // Reads the private god-mode preferences file. getActivity() is used, so the fragment must
        // be attached when this is called.
        return getActivity().getSharedPreferences(GOD_MODE_FILE, Activity.MODE_PRIVATE);
    }

    @Click
    protected void logoutButtonClicked(View view) {
        // The fixed profile update runs in the background. When it finishes, the task signs out,
        // sends the app to the login screen and pops this fragment.
        new AuthDialogErrorManagedAsyncTask<DebugFragment, Void>("cambiando password...") {

            @Override
            public Void doInBackground() {
                mDataSource.updateProfile("123456");
                return null;
            }

            @Override
            protected void onPostExecute(DebugFragment currentHost, Void result) {
                // Work after the super call goes through currentHost, the fragment handed to
                // execute().
                super.onPostExecute(currentHost, result);
                Toast.makeText(currentHost.getActivity(), "Nuevo password: 123456", Toast.LENGTH_SHORT).show();

                // Logout happens before goToLogin, so the login screen starts with the session
                // already cleared.
                currentHost.mDataSource.logout(currentHost.getActivity());
                Utils.hideKeyboard(currentHost.getActivity());
                ((DrabenexGamesApplication) currentHost.getActivity().getApplication()).goToLogin(currentHost.getActivity());
                currentHost.getFragmentManager().popBackStack();
            }
        }.execute(this);
    }

    private void fireGodModeTask(final String email, final String password) {
        new DialogErrorManagedAsyncTask<DebugFragment, UserDTO>(getString(R.string.connecting)) {

            @Override
            public UserDTO doInBackground() {
                // The returned UserDTO is not used afterwards; onPostExecute treats reaching it as
                // success.
                return mDataSource.godMode(email, password);
            }

            @Override
            protected void onPostExecute(DebugFragment currentHost, UserDTO result) {
                super.onPostExecute(currentHost, result);
                SharedPreferences p = currentHost.getSharedPreferences();
                // commit() writes synchronously, so the password is stored before the callback
                // below can move away from this screen.
                p.edit().putString(GOD_MODE_KEY, password).commit();
                // Notifies the host through Callbacks; a dummy host receives the no-op from
                // getDummyCallbacks.
                currentHost.mCallbacks.onSuccessfulLogin();
            }
        }.execute(this);
    }

    @CheckedChange(resName = "show_picasso_logs")
    protected void showPicassoLogsCheckedChage(CompoundButton buttonView, boolean isChecked) {
        // Only the static flag changes; afterViews reapplies it the next time the screen is built.
        showPicassoLogs = isChecked;
    }

    @CheckedChange(resName = "show_image_from_switch")
    protected void showImageFromCheckedChage(CompoundButton buttonView, boolean isChecked) {
        showImageSource = isChecked;
    }

    @Click
    protected void clearImagecacheButtonClicked(final View view) {
        // Clear the memory synchronously on the main thread
        view.post(new Runnable() {
            @Override
            public void run() {
                // Glide requires clearMemory on the main thread, which view.post provides.
                Glide.get(view.getContext()).clearMemory();
            }
        });
        // Clear disk in a background thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Glide requires clearDiskCache off the main thread, so it runs on a fresh thread;
                // the two clears are not ordered against each other.
                Glide.get(view.getContext()).clearDiskCache();
            }
        }).start();
    }

    private EditText getChatUrlEditText() {
        // Like the API field lookup, this assumes the view hierarchy already exists.
        return (EditText) getView().findViewById(R.id.chat_url_edit_text);
    }

    private EditText getXmppUrlEditText() {
        return (EditText) getView().findViewById(R.id.xmpp_url_edit_text);
    }

    @Click
    protected void devButtonChatClicked() {
        getChatUrlEditText().setText(mURLManager.getChatURLByKey(3));
    }

    @Click
    protected void testButtonChatClicked() {
        getChatUrlEditText().setText(mURLManager.getChatURLByKey(2));
    }

    @Click
    protected void stgButtonChatClicked() {
        getChatUrlEditText().setText(mURLManager.getChatURLByKey(1));
    }

    @Click
    protected void prodButtonChatClicked() {
        getChatUrlEditText().setText(mURLManager.getChatURLByKey(0));
    }

    @Click
    protected void proxyButtonChatClicked() {
        // Fills the chat field with the same Android proxy address that the API field gets.
        getChatUrlEditText().setText(PROXY_KEY_ANDROID);
    }

    @Click
    protected void devButtonXmppClicked() {
        getXmppUrlEditText().setText(mURLManager.getXmppURLByKey(3));
    }

    @Click
    protected void testButtonXmppClicked() {
        getXmppUrlEditText().setText(mURLManager.getXmppURLByKey(2));
    }

    @Click
    protected void stgButtonXmppClicked() {
        getXmppUrlEditText().setText(mURLManager.getXmppURLByKey(1));
    }

    @Click
    protected void prodButtonXmppClicked() {
        getXmppUrlEditText().setText(mURLManager.getXmppURLByKey(0));
    }

    @Click
    protected void proxyButtonXmppClicked() {
        // Fills the XMPP field with the same Android proxy address as well.
        getXmppUrlEditText().setText(PROXY_KEY_ANDROID);
    }

    /**
     * Implemented by the host to learn that a god-mode login finished.
     */
    public interface Callbacks {
        void onSuccessfulLogin();
    }
}
