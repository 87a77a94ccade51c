package app.animation;

import android.view.ViewGroup;

/**
 * Helpers for the menu animations.
 */
public final class MenuAnimations {
    private MenuAnimations() {
    }

    /**
     * Sets the alpha of the target's child at the given index.
     */
    public static void updateItem(ViewGroup target, int index, float alpha) {
        target.getChildAt(index).setAlpha(alpha);
    }
}
