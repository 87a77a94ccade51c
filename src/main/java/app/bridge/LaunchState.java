/*
 * Holds a mode, starting at 5, plus an optional label and optional intents.
 */
package app.bridge;

import android.content.Intent;

import androidx.annotation.Nullable;

public final class LaunchState {
    public int mode = 5;
    @Nullable
    public String label = null;
    @Nullable
    public Intent[] intents = null;
}
