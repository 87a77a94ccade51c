/*
 * Exercises NativeDialog under Robolectric. A supplied layout must be inflated into the showing
 * dialog, with its children collected. Each ButtonMode must show only the buttons whose bits are
 * set in its flag, each with its label, and each must close the dialog on click. A dialog with
 * cancelable turned off must stay up after Back.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import dev.galrolor.gts_watchface.R;

@RunWith(RobolectricTestRunner.class)
public class NativeDialogTest {
    /**
     * JUnit makes a fresh test instance per method, so each test gets its own host activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void showsTheGivenLayout() {
        NativeDialog dialog = new NativeDialog(activity, ButtonMode.NO_BUTTON)
                .setLayout(android.R.layout.simple_list_item_2).show();
        assertTrue(dialog.dialog.isShowing());
        // simple_list_item_2 holds two text views, and childViews is expected to list them in
        // layout order, text1 first.
        assertEquals(2, dialog.childViews.size());
        assertEquals(android.R.id.text1, dialog.childViews.get(0).getId());
        assertTrue(dialog.dialog.findViewById(android.R.id.text2) != null);
    }

    @Test
    public void eachModeShowsExactlyItsButtonsAndEachButtonDismisses() {
        int[] kinds = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
        int[] texts = {R.string.easy_native_dialog_btn_ok, R.string.easy_native_dialog_btn_cancel,
                R.string.easy_native_dialog_btn_option};
        for (ButtonMode mode : ButtonMode.values()) {
            for (int i = 0; i < kinds.length; i++) {
                NativeDialog dialog = new NativeDialog(activity, mode).show();
                // Runs the main-thread work queued by show before the buttons are read.
                ShadowLooper.idleMainLooper();
                Button button = dialog.dialog.getButton(kinds[i]);
                // Bit i of the flag matches kinds[i]: bit 0 positive, bit 1 negative, bit 2
                // neutral. A flag of 3 expects OK and Cancel but no option button.
                boolean expected = (mode.flag & (1 << i)) != 0;
                assertEquals(mode + " button " + i, expected, button.getVisibility() == View.VISIBLE);
                if (expected) {
                    assertEquals(activity.getString(texts[i]), button.getText().toString());
                    button.performClick();
                    assertFalse(mode + " button " + i, dialog.dialog.isShowing());
                } else {
                    // Without a button to click, the dialog is closed by hand so shown dialogs do
                    // not pile up across iterations.
                    dialog.dismiss();
                }
            }
        }
    }

    @Test
    public void notCancelableDialogIgnoresBack() {
        NativeDialog dialog = new NativeDialog(activity, ButtonMode.NO_BUTTON);
        // The flag is changed after construction but before show.
        dialog.cancelable = false;
        dialog.show();
        dialog.dialog.onBackPressed();
        assertTrue(dialog.dialog.isShowing());
    }
}
