package com.pellabex.iPhones.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Drives a CircleCountDownView's progress from startValue to endValue over the animation's
 * duration.
 */
public class CircleProgressAnimation extends Animation {
    private CircleCountDownView view;
    private float startValue;
    private float endValue;

    // view is the countdown view whose progress is animated
    // startValue and endValue are the progress values the animation runs between
    public CircleProgressAnimation(CircleCountDownView view, float startValue, float endValue) {
        this.view = view;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);

        // Linear between the two ends. For example, start 0, end 100 and interpolatedTime 0.25
        // give 25. The int cast then truncates, so 24.9 becomes 24.
        float value = startValue + (endValue - startValue) * interpolatedTime;
        view.setProgress((int) value);
    }
}
