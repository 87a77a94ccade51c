// Stand-in for com.google.android.gms.ads.AdSize (play-services-ads, not served here).
// Not the library: written from the callers, keeping the shortened name a(Context, int) of the
// anchored adaptive banner size.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * The size of a banner, in dp.
 */
public final class AdSize {
    /** Banner height in dp. */
    private static final int BANNER_HEIGHT = 50;

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The anchored adaptive banner size for a width in dp: that width, a banner's height.
     */
    public static AdSize a(Context context, int width) {
        return new AdSize(width, BANNER_HEIGHT);
    }
}
