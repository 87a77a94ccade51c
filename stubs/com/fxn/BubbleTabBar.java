// Stand-in for com.fxn.BubbleTabBar (bubbletabbar, not served here). Not the library: a plain
// LinearLayout written from the callers, keeping its shortened listener field `r`.
package com.fxn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import lib.bubble.OnBubbleClickListener;

/**
 * A row of tabs given as children in the layout. A tap on a child tells the listener its id.
 */
public class BubbleTabBar extends LinearLayout {
    /** Told the id of each tapped child; may be null. */
    public OnBubbleClickListener r;

    public BubbleTabBar(Context context) {
        this(context, null);
    }

    public BubbleTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (r != null) {
                    r.onBubbleClick(v.getId());
                }
            }
        });
    }
}
