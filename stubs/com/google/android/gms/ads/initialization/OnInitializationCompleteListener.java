// Stand-in for com.google.android.gms.ads.initialization.OnInitializationCompleteListener
// (play-services-ads, not served here). Written from the callers.
package com.google.android.gms.ads.initialization;

/**
 * Told when the ads are initialised.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
