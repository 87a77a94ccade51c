// Stand-in for com.google.android.gms.ads.AdListener (play-services-ads, not served here).
// Not the library: written from the callers.
package com.google.android.gms.ads;

/**
 * Told about the ads of an {@link AdView}.
 */
public abstract class AdListener {

    /**
     * An ad was loaded and is shown.
     */
    public void onAdLoaded() {
    }
}
