// Stand-in for com.jetradarmobile.snowfall.SnowfallView (android-snowfall, not served here).
// Not the library: a plain view written from the callers, keeping its shortened field name `w`.
package com.jetradarmobile.snowfall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

import e.k.a.d_2;

/**
 * A view on which white dots fall like snow. The flakes are made when the view gets a size; each
 * frame moves them one step and, while the view is shown and some flake still falls, asks for the
 * next frame a little later.
 */
public class SnowfallView extends View {
    private static final int FLAKE_COUNT = 150;
    private static final long FRAME_DELAY_MS = 16;

    /** The flakes; null until the view has a size. */
    public d_2[] w;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();

    public SnowfallView(Context context) {
        this(context, null);
    }

    public SnowfallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        float density = getResources().getDisplayMetrics().density;
        d_2[] flakes = new d_2[FLAKE_COUNT];
        for (int i = 0; i < flakes.length; i++) {
            flakes[i] = new d_2(random, density, width, height);
        }
        w = flakes;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        d_2[] flakes = w;
        if (flakes == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        boolean falling = false;
        for (d_2 flake : flakes) {
            flake.update(width, height);
            if (flake.isStillFalling(height)) {
                flake.draw(canvas, paint);
                falling = true;
            } else if (flake.j_4) {
                // It goes back to the top on the next step.
                falling = true;
            }
        }
        if (falling && isShown()) {
            postInvalidateDelayed(FRAME_DELAY_MS);
        }
    }
}
