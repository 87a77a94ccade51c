// Stand-in for com.google.android.gms.ads.AdView (play-services-ads, not served here).
// Not the library: written from the callers. There is no network: a loaded request shows a
// plain placeholder banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner. {@link #loadAd} shows a placeholder saying "Ad" at the set size and, on the main
 * thread a moment later, tells the listener that the ad loaded (callers set the listener after
 * calling loadAd).
 */
public class AdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Shows the placeholder banner and reports it loaded, posted to the main thread.
     */
    public void loadAd(AdRequest adRequest) {
        if (destroyed) return;
        removeAllViews();
        TextView banner = new TextView(getContext());
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(0x42, 0x85, 0xF4));
        float density = getResources().getDisplayMetrics().density;
        int width = adSize != null ? Math.round(adSize.width * density) : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = adSize != null ? Math.round(adSize.height * density) : ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(banner, new LayoutParams(width, height, Gravity.CENTER_HORIZONTAL));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    /**
     * Nothing refreshes here, so there is nothing to pause.
     */
    public void pause() {
    }

    public void resume() {
    }

    /**
     * Removes the banner; nothing is reported afterwards.
     */
    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
