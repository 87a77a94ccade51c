package app.bottomsheet;

import android.util.Log;

import androidx.annotation.NonNull;

import app.bridge.ByteSink;

import dev.galrolor.gts_watchface.MainActivity;

/**
 * Simple logger of bytes.
 */
public final class ByteLogger implements ByteSink {
    /**
     * Parent activity.
     */
    @NonNull
    public final MainActivity activity;

    /**
     * Constructor of the logger.
     *
     * @param activity parent activity
     */
    public ByteLogger(@NonNull MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(byte b) {
        // Logs each byte as its signed decimal value, tagged with the activity's class name
        // without its package; 0xFF logs as -1.
        Log.d(activity.getLocalClassName(), Byte.toString(b));
    }
}
