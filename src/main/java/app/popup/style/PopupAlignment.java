/*
 * Two alignment constants, auto and center; Java permits the trailing comma.
 */
package app.popup.style;

public enum PopupAlignment {
    auto,
    center,
}
