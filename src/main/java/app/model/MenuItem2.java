/*
 * Holds one menu entry: six final values set at construction plus mutable display values
 * (subtitle, text colour, rotation, offsets, scale). equals, hashCode and toString read only the
 * six final values. Two items that differ only in subtitle or scale are therefore equal and hash
 * alike.
 */
package app.model;

import android.graphics.Color;

import kotlin.jvm.internal.Intrinsics;

public final class MenuItem2 {
    public final int menuId;
    public final CharSequence title;
    public final int icon;
    public final boolean enabled;
    public final int iconColor;
    public final boolean checked;
    public String subtitle;
    public int textColor;
    public float rotation;
    public float offsetY;
    public float scale;
    public float offsetX;

    public MenuItem2(int menuId, CharSequence title, int icon, boolean enabled, int iconColor, boolean checked) {
        this.menuId = menuId;
        this.title = title;
        this.icon = icon;
        this.enabled = enabled;
        this.iconColor = iconColor;
        this.checked = checked;

        // Subtitle defaults to an empty string and text colour to gray, while rotation, both
        // offsets and scale keep Java's default of 0.
        this.subtitle = "";
        this.textColor = Color.GRAY;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MenuItem2) {
                MenuItem2 that = (MenuItem2)other;
                if (this.menuId == that.menuId && Intrinsics.areEqual(this.title, that.title) && this.icon == that.icon && this.enabled == that.enabled && this.iconColor == that.iconColor && this.checked == that.checked) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int result = menuId;
        // A null title adds 0, which matches equals, since Intrinsics.areEqual treats two null
        // titles as equal.
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + icon;
        result = 31 * result + (enabled ? 1 : 0);
        result = 31 * result + iconColor;
        result = 31 * result + (checked ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The text labels the class as MenuItem and leaves out the mutable display values.
        return new StringBuilder().append("MenuItem(id=").append(this.menuId).append(", title=").append(this.title).append(", icon=").append(this.icon).append(", enabled=").append(this.enabled).append(", iconColor=").append(this.iconColor).append(", checked=").append(this.checked).append(")").toString();
    }
}
