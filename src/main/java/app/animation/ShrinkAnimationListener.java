package app.animation;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ShrinkAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ViewPropertyAnimator animator;
    public final View view;
    public final ViewGroup target;
    public final int index;
    private final int startWidth;

    public ShrinkAnimationListener(ViewPropertyAnimator animator, View view, ViewGroup target, int index) {
        this.animator = animator;
        this.view = view;
        this.target = target;
        this.index = index;
        this.startWidth = view.getLayoutParams().width;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        // Each update shrinks the starting width. For example, 100 at fraction 0.5 gives 50, then
        // fraction 0.75 gives 25.
        int width = this.startWidth;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        layoutParams.width = (int) (width - width * it.getAnimatedFraction());
        // At the final frame the width reaches 0. The view is set to GONE and its alpha is
        // restored to 1.
        if (it.getAnimatedFraction() == 1.0F) {
            this.view.setVisibility(View.GONE);
            this.view.setAlpha(1.0F);
        }

        this.animator.setInterpolator( new LinearInterpolator());
        this.animator.setDuration(350L);
        float alpha = 0.15F;
        // The value passed goes from 0.15 at the start down to 0 at the end.
        MenuAnimations.updateItem(this.target, this.index, alpha - alpha * it.getAnimatedFraction());
        this.view.requestLayout();
    }
}
