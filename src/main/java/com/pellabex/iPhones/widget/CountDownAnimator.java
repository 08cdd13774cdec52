/*
 * The builder methods only store values; nothing happens until start. start builds a
 * CircleProgressAnimation on the view, from its current progress up to MAX_PROGRESS, and applies
 * the stored duration, delay and repeat count.
 */
package com.pellabex.iPhones.widget;

/**
 * Starts a countdown ring: fills a CircleCountDownView from its current progress to a full ring,
 * after which the view's ticks empty it. Used as
 * CountDownAnimator.with(view).duration(300).delay(0).repeat(0).start().
 */
public class CountDownAnimator {

    private CircleCountDownView view;
    private long duration;
    private long delay;
    /**
     * All three default to 0 if not set: no delay, no repeats, and a zero-length fill.
     */
    private int repeat;

    private CountDownAnimator(CircleCountDownView view) {
        this.view = view;
    }

    public static CountDownAnimator with(CircleCountDownView view) {
        return new CountDownAnimator(view);
    }

    // Milliseconds the fill takes.
    public CountDownAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    // Milliseconds before the fill starts.
    public CountDownAnimator delay(long delay) {
        this.delay = delay;
        return this;
    }

    // Times the fill runs again after the first.
    public CountDownAnimator repeat(int repeat) {
        this.repeat = repeat;
        return this;
    }

    public void start() {
        // Starts from the view's current progress, so a ring that is already full has nothing left
        // to fill.
        CircleProgressAnimation animation = new CircleProgressAnimation(view, view.getProgress(), CircleCountDownView.MAX_PROGRESS);
        animation.setDuration(duration);
        animation.setStartOffset(delay);
        // Uses Animation's repeat count, so 0 runs the fill once and 1 runs it twice.
        animation.setRepeatCount(repeat);
        view.startAnimation(animation);
    }
}
