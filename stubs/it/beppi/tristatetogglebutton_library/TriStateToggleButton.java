// Stand-in for it.beppi.tristatetogglebutton_library.TriStateToggleButton (tristatetogglebutton,
// not served here). Not the library: a plain view written from the callers.
package it.beppi.tristatetogglebutton_library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A toggle with three states, shown as the text ON, — or OFF on a green, grey or red background.
 * It starts at mid; a tap moves off to mid, mid to on and on to off, and tells the listener. The
 * setters change the state without telling it.
 */
public class TriStateToggleButton extends TextView {

    /** The three states, in this order (the app reads ordinals 0 and 2). */
    public enum ToggleStatus {
        on, mid, off
    }

    /** Told when a tap changes the state. */
    public interface OnToggleChanged {
        /**
         * @param toggleStatus the new state
         * @param booleanToggleStatus true when the new state is on
         * @param toggleIntValue 0 for off, 1 for mid, 2 for on
         */
        void onToggle(ToggleStatus toggleStatus, boolean booleanToggleStatus, int toggleIntValue);
    }

    private ToggleStatus toggleStatus = ToggleStatus.mid;
    private OnToggleChanged onToggleChanged;

    public TriStateToggleButton(Context context) {
        this(context, null);
    }

    public TriStateToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setClickable(true);
        show();
    }

    @Override
    public boolean performClick() {
        switch (toggleStatus) {
            case off:
                toggleStatus = ToggleStatus.mid;
                break;
            case mid:
                toggleStatus = ToggleStatus.on;
                break;
            default:
                toggleStatus = ToggleStatus.off;
                break;
        }
        show();
        if (onToggleChanged != null) {
            onToggleChanged.onToggle(toggleStatus, toggleStatus == ToggleStatus.on,
                    intValue(toggleStatus));
        }
        return super.performClick();
    }

    public ToggleStatus getToggleStatus() {
        return toggleStatus;
    }

    /** Sets the state to on; the listener is not called. */
    public void setToggleOn(boolean animate) {
        toggleStatus = ToggleStatus.on;
        show();
    }

    /** Sets the state to off; the listener is not called. */
    public void setToggleOff(boolean animate) {
        toggleStatus = ToggleStatus.off;
        show();
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        onToggleChanged = listener;
    }

    private static int intValue(ToggleStatus status) {
        switch (status) {
            case off:
                return 0;
            case mid:
                return 1;
            default:
                return 2;
        }
    }

    /** Shows the state as text and background colour. */
    private void show() {
        switch (toggleStatus) {
            case on:
                setText("ON");
                setBackgroundColor(Color.rgb(0x4C, 0xAF, 0x50));
                break;
            case mid:
                setText("\u2014");
                setBackgroundColor(Color.GRAY);
                break;
            default:
                setText("OFF");
                setBackgroundColor(Color.rgb(0xE5, 0x39, 0x35));
                break;
        }
    }
}
