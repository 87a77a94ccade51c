/*
 * Robolectric test driving ShrinkAnimationListener through a linear ValueAnimator from 0 to 1,
 * checking the view's width and the item's alpha at set fractions, and the view's state once the
 * animation reaches its end.
 */
package app.animation;

import static org.junit.Assert.assertEquals;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShrinkAnimationListenerTest {
    @Test
    public void eachUpdateShrinksTheStartingWidthAndFadesTheItemThenHidesTheView() {
        FrameLayout target = new FrameLayout(RuntimeEnvironment.getApplication());
        View item = new View(target.getContext());
        target.addView(item);
        View view = new View(target.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 10));
        view.setAlpha(0.5f);
        // The last argument 0 is the index of item, the only child of target.
        ShrinkAnimationListener listener = new ShrinkAnimationListener(view.animate(), view, target, 0);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(listener);

        // setCurrentFraction calls the update listener at once; with the linear interpolator the
        // value equals the fraction, so the starting width 100 becomes 50.
        animator.setCurrentFraction(0.5f);
        assertEquals(50, view.getLayoutParams().width);
        assertEquals(0.075f, item.getAlpha(), 1e-6f);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(350L, view.animate().getDuration());

        animator.setCurrentFraction(0.75f);
        // 25 is 100 × 0.25, so the width is worked out from the starting 100, not from the 50 set
        // at the step before, which would give 12.5.
        assertEquals(25, view.getLayoutParams().width);

        animator.setCurrentFraction(1f);
        assertEquals(0, view.getLayoutParams().width);
        assertEquals(0f, item.getAlpha(), 1e-6f);
        assertEquals(View.GONE, view.getVisibility());
        // At the end the view's alpha is back to 1, from the 0.5 set above.
        assertEquals(1f, view.getAlpha(), 0f);
    }
}
