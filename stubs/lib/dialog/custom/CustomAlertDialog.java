// Stand-in for lib.dialog.custom.CustomAlertDialog (a dialog library not served here; the code
// also named it e.m.a.b and app.loading.LoadingDialog). Written from the callers.
package lib.dialog.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog showing a title and a text, its views made in code.
 */
public class CustomAlertDialog extends Dialog {

    /**
     * The thirteen trailing arguments (buttons, icons and listeners of the original) are always
     * null in this app and are not used.
     *
     * @param themeResId the dialog theme, 0 for the context's default
     */
    public CustomAlertDialog(Context context, int themeResId, String title, String text,
            Object a1, Object a2, Object a3, Object a4, Object a5, Object a6, Object a7,
            Object a8, Object a9, Object a10, Object a11, Object a12, Object a13) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        layout.addView(titleView);

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setPadding(0, padding / 2, 0, 0);
        layout.addView(textView);

        setContentView(layout);
    }
}
