/*
 * Builds an https support-page Uri whose query string carries the signed-in user's id, name and
 * email, device and OS details, the app version with an edition suffix, the locale language, the
 * connection type, the carrier and the app name. getSupportUri reads these from the three injected
 * helper fields and the application context, and generateAndroidAppVersion supplies the version
 * value. The helper fields must be filled before getSupportUri is called.
 */
package com.drabenex.gamescommon.webview;

import android.content.Context;
import android.net.Uri;

import com.drabenex.R;
import com.drabenex.gamescommon.CommonUtils;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.tools.utils.AppUtils;
import com.drabenex.utils.Utils;

import java.util.Locale;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 *
 * Factory for generating support uris
 *
 */
@EBean
public class SupportUriFactory {

    private static final String PRO_VERSION = "PRO";
    private static final String LITE_VERSION = "LITE";

    @Bean
    protected CommonUtils mCommonUtils;
    @Bean
    AppUtils mAppUtils;
    @Bean
    protected CredentialsManager mCredentialsManager;

    public Uri getSupportUri(Context context){

        // b_id stays empty unless the application object implements IApplicationWebSupport, yet
        // the parameter is still appended, then with an empty value.
        String b_id = "";
        if (context.getApplicationContext() instanceof IApplicationWebSupport) {
            b_id = ((IApplicationWebSupport)context.getApplicationContext()).getWebSupportId();
        }
        Uri.Builder supportUriBuilder = new Uri.Builder();
        // Parameters are appended in this fixed order, and Uri.Builder encodes each key and value,
        // so names or emails with spaces or symbols stay valid in the query.
        supportUriBuilder.scheme("https")
                .authority("support.studio.example")
                .appendQueryParameter("user_id", Long.toString(mCredentialsManager.getUserId()))
                .appendQueryParameter("username", mCredentialsManager.getUsername())
                .appendQueryParameter("b_id", b_id)
                .appendQueryParameter("email", mCredentialsManager.getEmail())
                .appendQueryParameter("platform", "Android")
                .appendQueryParameter("device", Utils.getDeviceName())
                .appendQueryParameter("os_version", Utils.getAndroidVersion())
                .appendQueryParameter("game_version", generateAndroidAppVersion(context))
                .appendQueryParameter("language", Locale.getDefault().getLanguage())
                .appendQueryParameter("connection_type", mCommonUtils.getConnectionTypeString())
                .appendQueryParameter("carrier", mCommonUtils.getCarrierName())
                .appendQueryParameter("application", context.getResources().getString(R.string.app_name));

        return supportUriBuilder.build();
    }

    /**
     * Joins the app version and the edition with a hyphen, so version "2.3" gives "2.3-PRO" on a
     * pro build and "2.3-LITE" otherwise.
     */
    private String generateAndroidAppVersion(Context context) {
        StringBuilder stringBuilder = new StringBuilder(Utils.getAppVersion(context));
        stringBuilder.append("-");

        if (mAppUtils.isAppProVersion()) {
            stringBuilder.append(PRO_VERSION);
        } else {
            stringBuilder.append(LITE_VERSION);
        }

        return stringBuilder.toString();
    }
}
