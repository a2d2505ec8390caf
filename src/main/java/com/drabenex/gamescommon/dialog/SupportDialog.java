/*
 * A fragment that shows a web page in a WebView and reports closing through its Callbacks
 * interface. After its views are bound, it configures the WebView and loads a localised address.
 * The close button forwards to the host's onSupportClose. getDummyCallbacks supplies a Callbacks
 * that does nothing.
 */
package com.drabenex.gamescommon.dialog;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.drabenex.R;
import com.drabenex.tools.navigation.NavigationFragment;

import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "support_dialog")
public class SupportDialog extends NavigationFragment<SupportDialog.Callbacks> {

    @ViewById(resName = "support_page")
    WebView supportPage;

    @ViewById(resName="btn_close")
    ImageButton btnClose;


	public static SupportDialog newFragment() {
        return SupportDialog_.builder().build();
	}
	
    @Override
    public SupportDialog.Callbacks getDummyCallbacks() {
        return new SupportDialog.Callbacks() {
            @Override
            public void onSupportClose() {
            }
        };
    }

	@SuppressLint("SetJavaScriptEnabled")
    @AfterViews
    public void afterViews() {
		WebSettings webSettings = supportPage.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		// JavaScript is switched on for the loaded page; the SuppressLint annotation only silences
		// the lint warning about this.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);

		// The address is built from the web string resource and the device language, so with
		// Spanish the path ends in /es/mobile/about.
		Uri u = Uri.parse("https://" + getString(R.string.web) + "/" + Locale.getDefault().getLanguage() + "/mobile/");
		supportPage.loadUrl(u.toString() + "about");
	}

    @Click
    public void btnCloseClicked() {
        // Closing is left to the host through the callbacks; the fragment does not dismiss itself.
        mCallbacks.onSupportClose();
    }


    public interface Callbacks {
        public void onSupportClose();
    }
	
}
