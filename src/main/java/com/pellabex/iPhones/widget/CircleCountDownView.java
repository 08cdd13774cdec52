/*
 * The owner sets initTime and perfTime, then calls tick once a second. tick lowers the seconds
 * left, turns them into a progress value, and setProgress stores it and invalidates. onDraw then
 * paints the grey track, the green arc and the number, working out every size from the smaller
 * side of the view on each draw. CountDownAnimator can fill the ring before the ticks begin.
 */
package com.pellabex.iPhones.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A countdown drawn as a ring with the seconds left in its middle. The ring's progress runs from 0
 * to MAX_PROGRESS, a full ring standing for initTime seconds. Each tick takes one second off,
 * counting down from perfTime; endTime is the length the owner's timer runs for.
 */
public class CircleCountDownView extends View {

    public interface CountDownListener {
        void onCountDownFinished();
    }

    public static final int MAX_PROGRESS = 100;

    /**
     * A value from 0 to MAX_PROGRESS. It sets the arc's sweep: 50 draws half the ring.
     */
    private int progress;
    private int initTime;
    private int endTime;
    private int perfTime;
    private int elapsedTime;
    /**
     * Starts as true, so the very first tick resets to perfTime even without a call to
     * setFirstTime.
     */
    private boolean firstTime = true;
    private CountDownListener listener;

    private Paint trackPaint;
    private Paint ringPaint;
    private Paint textPaint;
    private RectF ringBounds = new RectF();

    public CircleCountDownView(Context context) {
        super(context);
        init();
    }

    public CircleCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.parseColor("#dddddd"));

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#27ae60"));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a 300×200 view gives size 200, stroke 20 and a text size of about 66.7.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        trackPaint.setStrokeWidth(stroke);
        ringPaint.setStrokeWidth(stroke);
        textPaint.setTextSize(size / 3);

        // Centres a square of the smaller side and pulls it in by half the stroke, so the stroke
        // stays inside the view. With 300×200 the oval spans x 60 to 240.
        float left = (getWidth() - size) / 2 + stroke / 2;
        float top = (getHeight() - size) / 2 + stroke / 2;
        ringBounds.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawOval(ringBounds, trackPaint);
        // The ring starts at 12 o'clock and runs clockwise.
        canvas.drawArc(ringBounds, -90, 360f * progress / MAX_PROGRESS, false, ringPaint);

        // Ascent is negative and descent is positive, so subtracting half their sum centres the
        // digits vertically.
        float textY = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(String.valueOf(elapsedTime), getWidth() / 2f, textY, textPaint);
    }

    /**
     * Takes one second off and sets view's ring to the time left. The first tick after
     * setFirstTime(true), which the timer delivers at once, starts again from perfTime and takes
     * nothing off. Reaching 0 tells the listener, if any.
     */
    public void tick(CircleCountDownView view) {
        if (firstTime) {
            elapsedTime = perfTime;
            firstTime = false;
        } else if (elapsedTime > 0) {
            elapsedTime--;
        }
        // Integer arithmetic: with initTime 30, 15 seconds left gives 50 and 7 left gives 23. The
        // progress goes to the view passed in, while the seconds count belongs to this instance.
        view.setProgress(initTime == 0 ? 0 : elapsedTime * MAX_PROGRESS / initTime);
        // Once at 0 the count stops falling, so every later tick calls the listener again.
        if (elapsedTime == 0 && listener != null) {
            listener.onCountDownFinished();
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setInitTime(int initTime) {
        // The number of seconds a full ring stands for; tick divides by it.
        this.initTime = initTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        // Only stored and returned here; the owner's timer reads it back.
        this.endTime = endTime;
    }

    public void setPerfTime(int perfTime) {
        this.perfTime = perfTime;
        // elapsedTime is reset too, so the new start value shows on the next draw.
        elapsedTime = perfTime;
        invalidate();
    }

    /**
     * Seconds left to count down; 0 when the countdown is over.
     */
    public int getElapsedTime() {
        return elapsedTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }
}
