/*
 * Wraps a centred, white-text TextView on a gradient background in a clickable frame; callers set
 * the text through getTv.
 */
package com.brirevan.ui.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirevan.ui.widget.drawable.GradientSolidDrawable;

/**
 * One long solid button with a green gradient, at the bottom of a dialog.
 */
public class LongSolidButton extends FrameLayout {

    private final TextView tv;

    public LongSolidButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setBackground(new GradientSolidDrawable(context).getGradientDrawable());
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The frame takes the clicks, since a TextView is not clickable by default and passes taps
        // up to it, so listeners belong on this view.
        setClickable(true);
    }

    public TextView getTv() {
        return tv;
    }
}
