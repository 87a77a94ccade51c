// Stand-in for lib.ads.setup.AdsInitializer (the ads set-up helper, not served here).
// Not the library: written from the callers. There is no network and nothing to set up.
package lib.ads.setup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Initialises the ads.
 */
public final class AdsInitializer {

    private AdsInitializer() {
    }

    /**
     * Reports the initialisation complete to the listener, posted to the main thread.
     */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }
}
