/*
 * Wraps an AlertDialog.Builder to show a dialog whose buttons come from a ButtonMode bit set. Call
 * setLayout before show if the dialog should use the inflated view; setLayout also records every
 * descendant of that view in childViews. Each call to show builds a new dialog. Once the dialog is
 * shown, it gives each present button a click handler that calls dismiss, so every button just
 * closes the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import dev.galrolor.gts_watchface.R;

import java.util.ArrayList;
import java.util.List;

public class NativeDialog {
    public AlertDialog.Builder builder;
    public View contentView;
    public Context context;
    public List<View> childViews;
    /**
     * Passed to the builder on each show; true lets back presses and outside touches cancel the
     * dialog.
     */
    public boolean cancelable = true;


    public AlertDialog dialog;
    public ButtonMode buttonMode;

    public NativeDialog(Context context, ButtonMode buttonMode) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
        this.buttonMode = buttonMode;
    }

    /**
     * Inflates only when the context is an Activity; otherwise contentView and childViews keep
     * their earlier values, possibly null, and show then adds no custom view.
     */
    public NativeDialog setLayout(int resId) {
        if (context instanceof Activity) {
            this.contentView = ((Activity) context).getLayoutInflater().inflate(resId, null);
            List<View> views = new ArrayList<>();
            if (contentView instanceof ViewGroup) {
                views.addAll(collectChildren((ViewGroup) contentView));
            }
            this.childViews = views;
        }
        return this;
    }

    /**
     * Returns descendants in pre-order, each child before its own children, without the root
     * itself: a layout holding A and group B, with B holding C, yields A, B, C.
     */
    public final List<View> collectChildren(ViewGroup viewGroup) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            views.add(child);  //добавляем само вью

            if (child instanceof ViewGroup) {
                views.addAll(collectChildren((ViewGroup) child)); //вызываем рекурсию если ViewGroup
            }
        }
        return views;
    }

    /**
     * Returns null only when builder is null, which the constructor never leaves; each call
     * creates a new AlertDialog and overwrites dialog, so dismiss reaches only the latest one.
     */
    public NativeDialog show() {
        if (builder != null) {
            if (contentView != null) builder.setView(contentView);
            builder.setCancelable(cancelable);

            // Bit 1: positive, bit 2: negative, bit 4: neutral button
            if ((buttonMode.flag & 1) == 1)
                builder.setPositiveButton(R.string.easy_native_dialog_btn_ok, null);
            if ((buttonMode.flag & 2) == 2)
                builder.setNegativeButton(R.string.easy_native_dialog_btn_cancel, null);
            if ((buttonMode.flag & 4) == 4)
                builder.setNeutralButton(R.string.easy_native_dialog_btn_option, null);


            dialog = builder.create();
            // Handlers are attached once the dialog is shown, when getButton can return its
            // buttons; setting them on the buttons themselves replaces the null listeners given to
            // the builder.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // TWO_BUTTON (3) passes the 1 and 2 tests, so the positive and negative
                    // buttons get handlers; NO_BUTTON (0) passes none of the three.
                    if ((buttonMode.flag & 1) == 1) {
                        Button btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismiss();
                            }
                        });
                    }

                    if ((buttonMode.flag & 2) == 2) {
                        Button btn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismiss();
                            }
                        });
                    }
                    if ((buttonMode.flag & 4) == 4) {
                        Button btn = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismiss();
                            }
                        });
                    }
                }
            });
            dialog.show();
            return this;
        } else return null;
    }

    /**
     * Does nothing until show has created a dialog.
     */
    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

}
