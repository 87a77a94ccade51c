/*
 * Each flag is a bit set: 1 positive, 2 negative, 4 neutral.
 */
package app.dialog;

public enum ButtonMode {
    NO_BUTTON(0),
    ONE_BUTTON(1),
    TWO_BUTTON(3),
    THREE_BUTTON(7),

    ;

    public final int flag;

    ButtonMode(int mode) {
        this.flag = mode;
    }
}
