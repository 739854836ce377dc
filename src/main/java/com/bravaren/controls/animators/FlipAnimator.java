package com.bravaren.controls.animators;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

/**
 * Card-flip animation around the vertical axis through (centerX, centerY): the first half turns
 * the front view away, then the back view is shown and turned in. reverse() flips the other way,
 * from the back view to the front one.
 */
public class FlipAnimator extends Animation {

    private final ImageView fromView;
    private final ImageView toView;
    private final float centerX;
    private final float centerY;
    private Camera camera;
    private boolean forward = true;

    public FlipAnimator(ImageView fromView, ImageView toView, int centerX, int centerY, int duration) {
        this.fromView = fromView;
        this.toView = toView;
        this.centerX = centerX;
        this.centerY = centerY;
        setDuration(duration);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void reverse() {
        forward = false;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final double radians = Math.PI * interpolatedTime;
        float degrees = (float) (180.0 * radians / Math.PI);

        // Halfway the hidden side comes to the front.
        if (interpolatedTime >= 0.5f) {
            degrees -= 180.f;
            fromView.setVisibility(forward ? View.GONE : View.VISIBLE);
            toView.setVisibility(forward ? View.VISIBLE : View.GONE);
        }
        if (forward) {
            degrees = -degrees;
        }

        final Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
