/*
 * Wraps CircleProgressBar to set the duration and the target in one call.
 */
package com.brirevan.ui.widget.animation.progressview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ring that fills to a value of 0 to 100 over a given time, for a score.
 */
public class SpeedOfProgress extends CircleProgressBar {

    public SpeedOfProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The duration stays set on the bar for later calls; the value is doubled and rounded, so 37.3
     * becomes progress 75.
     */
    public void setValue(float value, int durationMillis) {
        setAnimationDuration(durationMillis);
        // A score of 5 (50 once scaled by ten) fills the ring.
        setProgressWithAnim(Math.round(value * 2));
    }
}
