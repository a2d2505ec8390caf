/*
 * Hosts a WebViewFragment that loads a URL passed as an intent extra, with an optional title.
 * Callers build the launching Intent through builder(context, url) and setTitle, which hand both
 * values to the generated intent builder as the mUrl and mTitle extras. When the fragment reports
 * a main-frame load error, the activity logs it, shows a short toast and closes.
 */
package com.drabenex.gamescommon.webview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.webkit.WebResourceError;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.tools.navigation.BaseFragmentActivity;
import com.drabenex.utils.Logger;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class WebViewActivity extends BaseFragmentActivity implements WebViewFragment.Callbacks{

    public static IntentBuilder builder(Context context, String url) {
        return new IntentBuilder(context, url);
    }

    @Extra
    protected String mTitle;
    @Extra
    protected String mUrl;

    @Override
    protected Fragment getInitialContent() {
        // Both extras are passed on unchanged, so a missing title reaches the fragment as null.
        return WebViewFragment.newFragment(mUrl, mTitle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;
        // The home/up button acts like the back key and the event is reported as handled.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);
        // Up navigation appears only when a title was supplied, and the action bar's own title is
        // then hidden because the fragment shows mTitle in its toolbar_title view.
        if (mTitle != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void onErrorLoadingWebView(WebResourceError webResourceError) {
        Logger.d("WebViewActivity", webResourceError.toString());
        Toast.makeText(this, getString(R.string.error_loading_page), Toast.LENGTH_SHORT).show();
        // Closing the activity after the toast takes the user away from the page that failed.
        finish();
    }

    /**
     * Holds the URL, required at construction, and an optional title; setTitle returns this for
     * chaining, and buildIntent may be called without it, leaving the title extra null.
     */
    public static class IntentBuilder {
        private String mTitle;
        private String mUrl;
        private Context mContext;

        protected IntentBuilder(Context context, String url) {
            mContext = context;
            mUrl = url;
        }


        public IntentBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Intent buildIntent() {
            return new WebViewActivity_.IntentBuilder_(mContext)
                .mUrl(mUrl)
                .mTitle(mTitle)
                .get();
        }
    }
}
