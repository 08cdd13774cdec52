/*
 * Turns each offset callback into a fraction of the total scroll range and a three-way state, then
 * passes both to the subclass. onOffsetChanged is final, so subclasses implement only the two
 * abstract callbacks. currentState remembers the last state reported, so onStateChanged fires once
 * per change while onProgress fires on every call.
 */
package com.pellabex.iPhones.listeners;

import android.support.design.widget.AppBarLayout;

/**
 * Follows an AppBarLayout's scroll. onProgress gets every offset change as a fraction, 0 fully
 * expanded to 1 fully collapsed; onStateChanged gets only changes between expanded, collapsed and
 * in between (IDLE). getOffset returns the last fraction.
 */
public abstract class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public enum OffsetState {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so the first offset of 0 does report EXPANDED through onStateChanged.
     */
    private OffsetState currentState = OffsetState.IDLE;
    private float offset;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int range = appBarLayout.getTotalScrollRange();
        // A range of 0 gives 0 instead of dividing by zero. For example, an offset of -150 with a
        // range of 300 gives 0.5.
        offset = range == 0 ? 0f : Math.abs(verticalOffset) / (float) range;

        OffsetState state;
        if (verticalOffset == 0) {
            state = OffsetState.EXPANDED;
        } else if (Math.abs(verticalOffset) >= range) {
            state = OffsetState.COLLAPSED;
        } else {
            state = OffsetState.IDLE;
        }

        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state);
        }
        onProgress(state, offset);
    }

    public float getOffset() {
        return offset;
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, OffsetState state);

    public abstract void onProgress(OffsetState state, float progress);
}
