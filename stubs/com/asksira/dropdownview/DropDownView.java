// Stand-in for com.asksira.dropdownview.DropDownView (dropdownview, not served here).
// Not the library: a plain view written from the callers.
package com.asksira.dropdownview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter text with a list of items below it. A tap on the filter text shows or hides the list;
 * a tap on an item puts its text into the filter text, hides the list and tells the listener.
 */
public class DropDownView extends LinearLayout {
    private final TextView filterTextView;
    private final LinearLayout listContainer;
    private final List<String> items = new ArrayList<>();
    private OnDropDownSelectionListener onSelectionListener;

    public DropDownView(Context context) {
        this(context, null);
    }

    public DropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = dp(12);

        filterTextView = new TextView(context);
        filterTextView.setPadding(padding, padding, padding, padding);
        filterTextView.setGravity(Gravity.CENTER_VERTICAL);
        filterTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        filterTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listContainer.setVisibility(
                        listContainer.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        addView(filterTextView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        listContainer = new LinearLayout(context);
        listContainer.setOrientation(VERTICAL);
        listContainer.setVisibility(GONE);
        addView(listContainer, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    /** Replaces the items of the list. */
    public void setDropDownListItem(List<String> list) {
        items.clear();
        items.addAll(list);
        listContainer.removeAllViews();
        int padding = dp(12);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(items.get(i));
            item.setPadding(padding, padding, padding, padding);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectingPosition(position);
                    listContainer.setVisibility(GONE);
                    if (onSelectionListener != null) {
                        onSelectionListener.onItemSelected(DropDownView.this, position);
                    }
                }
            });
            listContainer.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
        }
    }

    /** Shows the item at this position in the filter text; the listener is not called. */
    public void setSelectingPosition(int position) {
        filterTextView.setText(items.get(position));
    }

    public void setOnSelectionListener(OnDropDownSelectionListener listener) {
        onSelectionListener = listener;
    }

    /** The text showing the selected item; a tap on it shows or hides the list. */
    public TextView getFilterTextView() {
        return filterTextView;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
