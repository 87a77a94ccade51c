/*
 * Holds two fixed attribute id arrays: six framework attributes (icon, enabled, id, checked,
 * title, icon tint) and seven application attribute ids kept as plain numbers.
 */
package app.attrs;

public final class AttrIds {
    // Framework attribute ids
    public final static int[] primaryAttrs = new int[]{
            android.R.attr.icon,
            android.R.attr.enabled,
            android.R.attr.id,
            android.R.attr.checked,
            android.R.attr.title,
            android.R.attr.iconTint,
    };

    // Application attribute ids
    public static final int[] secondaryAttrs = new int[]{
            2130968690,
            2130968691,
            2130968692,
            2130968693,
            2130968694,
            2130968695,
            2130968696,
    };
}
