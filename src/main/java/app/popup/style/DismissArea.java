/*
 * Enumerates three dismiss-area choices: outside, anywhere and targetView.
 */
package app.popup.style;

public enum DismissArea {
    outside,
    anywhere,
    targetView
}
