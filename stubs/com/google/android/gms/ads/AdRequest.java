// Stand-in for com.google.android.gms.ads.AdRequest (play-services-ads, not served here).
// Not the library: written from the callers. A request carries nothing; there is no network.
package com.google.android.gms.ads;

/**
 * A request for one ad, made with {@link Builder}.
 */
public final class AdRequest {

    private AdRequest() {
    }

    /**
     * Builds an {@link AdRequest}.
     */
    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
