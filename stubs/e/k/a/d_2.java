// Stand-in for the snowflake class of android-snowfall (com.jetradarmobile:android-snowfall), kept
// under the shortened name e.k.a.d_2 that the project code uses. Not the library: written here
// from the callers.
package e.k.a;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * One snowflake of a {@link com.jetradarmobile.snowfall.SnowfallView}: a white dot that falls
 * down the view and, while it keeps falling, starts again at the top after it leaves the bottom.
 */
public class d_2 {
    /** Keep falling: when false the flake is not sent back to the top after it leaves the view. */
    public boolean j_4 = true;

    private final Random random;
    private final float density;
    private float x;
    private float y;
    private float radius;
    private float speed;

    /**
     * Creates a flake at a random place inside a view of the given size.
     */
    public d_2(Random random, float density, int width, int height) {
        this.random = random;
        this.density = density;
        reset(width);
        y = random.nextFloat() * height;
    }

    /** Puts the flake back above the top edge at a random column, size and speed. */
    private void reset(int width) {
        radius = (1.5f + random.nextFloat() * 2.5f) * density;
        speed = (1f + random.nextFloat() * 2f) * density;
        x = random.nextFloat() * width;
        y = -radius;
    }

    /**
     * Moves the flake one step down; a flake that left the bottom goes back to the top when it
     * keeps falling.
     */
    public void update(int width, int height) {
        if (isStillFalling(height)) {
            y += speed;
        } else if (j_4) {
            reset(width);
        }
    }

    /** True while the flake is still inside the view (or above it, about to enter). */
    public boolean isStillFalling(int height) {
        return y - radius < height;
    }

    /** Draws the flake as a dot. */
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawCircle(x, y, radius, paint);
    }
}
