/*
 * Provides a banner container that falls back to a locally inflated default view, which concrete
 * banner managers show or hide through the two protected methods. The default view is built once,
 * on first show, and reused afterwards; tapping it opens the URI that the application object
 * supplies.
 */
package com.drabenex.adsinterface;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drabenex.R;

public abstract class AdBannerDefaultView extends FrameLayout implements IAdsBannerManager {

    private View mDefaultView;
    /**
     * Created with no looper argument, so show and hide work runs, in posting order, on the looper
     * of the thread that constructed this view.
     */
    private final Handler mHandler = new Handler();

    public AdBannerDefaultView(Context context) {super(context); }
    public AdBannerDefaultView(Context context, AttributeSet attrs) { super(context, attrs); }

    protected void showDefaultView(final Context context) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The view is inflated and added only on the first run; later calls make the same
                // instance visible again.
                if (mDefaultView == null) {
                    mDefaultView = getDefaultView(context);
                    addView(mDefaultView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                mDefaultView.setVisibility(VISIBLE);
            }
        });
    }

    protected void hideDefaultView() {
        // If a show has been posted but has not run yet, the field is still null and this hide is
        // skipped.
        if  (mDefaultView != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDefaultView.setVisibility(View.GONE);
                }
            });
        }
    }

    private View getDefaultView(Context context) {
        View defaultView = LayoutInflater.from(context).inflate(R.layout.default_ad_layout, null);
        defaultView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Context appContext = v.getContext().getApplicationContext();
                    // The cast fails unless the application class implements
                    // IApplicationDefaultBanner; that exception, like any from startActivity, is
                    // caught and the tap does nothing, as it does for a null URI.
                    Uri defaultBannerUri = ((IApplicationDefaultBanner) appContext).getDefaultBannerUri();
                    if (defaultBannerUri != null) {
                        v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, defaultBannerUri));
                    }
                } catch (Exception e) {

                }
            }
        });
        return defaultView;
    }
}
