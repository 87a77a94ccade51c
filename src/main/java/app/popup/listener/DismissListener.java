/*
 * Single-method callback that hands the implementer the View named animatedView.
 */
package app.popup.listener;

import android.view.View;

public interface DismissListener {
    void onDismiss(View animatedView);
}
