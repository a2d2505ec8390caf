/*
 * Shows a web page in a two-child ViewSwitcher, with child 0 while loading and child 1 once the
 * page finishes. afterViews resets the switcher, enables JavaScript and DOM storage, installs a
 * client that flips the switcher and forwards main-frame errors to the host callbacks, then loads
 * mUrl and sets the toolbar title. onPause and onResume pass the fragment lifecycle on to the
 * WebView.
 */
package com.drabenex.gamescommon.webview;

import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drabenex.tools.navigation.NavigationFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(resName ="fragment_common_webview")
public class WebViewFragment extends NavigationFragment<WebViewFragment.Callbacks> {

    @FragmentArg
    String mTitle;
    @FragmentArg
    String mUrl;

    @ViewById(resName = "switcher")
    ViewSwitcher mSwitcher;

    @ViewById(resName = "webview")
    WebView mWebView;

    @ViewById(resName = "toolbar_title")
    protected TextView mToolbarTitle;

    public interface Callbacks {
        void onErrorLoadingWebView(WebResourceError webResourceError);
    }

    @Override
    public Callbacks getDummyCallbacks() {
        // Callbacks returned here drop every error report.
        return new Callbacks() {
            @Override
            public void onErrorLoadingWebView(WebResourceError webResourceError) {
                //Do nothing.
            }
        };
    }

    public static WebViewFragment newFragment(String url, String title) {
        return WebViewFragment_.builder().mUrl(url).mTitle(title).build();
    }

    @AfterViews
    protected void afterViews() {
        // Each time the views are bound, the switcher starts on the first child, the loading view.
        mSwitcher.setDisplayedChild(0);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Shows the page content once loading finishes.
                mSwitcher.setDisplayedChild(1);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // A main-frame error goes to the host; the dummy callbacks above ignore it.
                if (webResourceRequest.isForMainFrame()) {
                    mCallbacks.onErrorLoadingWebView(webResourceError);
                }
            }

        });

        // Loading begins only after the client is set, so the first page's finish and error events
        // reach the overrides above.
        mWebView.loadUrl(mUrl);
        mToolbarTitle.setText(mTitle);
    }

    @Override
    public void onPause() {
        // The WebView is paused before the fragment's own onPause runs and resumed only after
        // super.onResume.
        pauseWebView();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeWebView();
    }

    private void pauseWebView() {
        // WebView.onPause and onResume exist only from API level 11, so older releases skip the
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            mWebView.onPause();
        }
    }

    private void resumeWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.onResume();
        }
    }
}
