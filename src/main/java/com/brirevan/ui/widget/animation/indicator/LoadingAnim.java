/*
 * Builds a looping frame animation of green circles whose size rises and falls around a 24 dp
 * peak.
 */
package com.brirevan.ui.widget.animation.indicator;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;

import com.brirevan.ui.widget.UiConstants;
import com.brirevan.ui.widget.util.UiCommonUtil;

/**
 * The loading indicator: a dot that grows and shrinks.
 */
public class LoadingAnim {

    private static final int FRAMES = 6;
    private static final int FRAME_MILLIS = 100;

    private final Context context;

    public LoadingAnim(Context context) {
        this.context = context;
    }

    public AnimationDrawable createAnim() {
        AnimationDrawable animation = new AnimationDrawable();
        int max = UiCommonUtil.dp2Px(context, 24f);
        for (int i = 0; i < FRAMES; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(UiConstants.Color.GREEN);
            // Multiplying before dividing keeps integer rounding small: the frames are 1/3, 2/3,
            // 1, 1, 2/3 and 1/3 of max, so with max at 72 px they are 24, 48, 72, 72, 48 and 24.
            int size = max * (i < FRAMES / 2 ? i + 1 : FRAMES - i) / (FRAMES / 2);
            dot.setSize(size, size);
            animation.addFrame(dot, FRAME_MILLIS);
        }
        // Loops until stopped; one cycle lasts 600 ms.
        animation.setOneShot(false);
        return animation;
    }
}
