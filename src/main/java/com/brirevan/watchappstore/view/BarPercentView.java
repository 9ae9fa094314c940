/*
 * Draws a gray track over the whole view and a green fill from the left whose width follows the
 * stored percentage.
 */
package com.brirevan.watchappstore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brirevan.ui.widget.UiConstants;

/**
 * A bar filled to a percentage (0 to 100), animated through setPercentage.
 */
public class BarPercentView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float percentage;

    public BarPercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        // Clamps to the range 0 to 100, so 150 becomes 100 and -5 becomes 0; invalidate then asks
        // for a redraw with the new value.
        this.percentage = Math.max(0, Math.min(100, percentage));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(UiConstants.Color.GRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(UiConstants.Color.GREEN);
        // With a width of 200 and a percentage of 30, the fill is 60 pixels wide.
        canvas.drawRect(0, 0, getWidth() * percentage / 100f, getHeight(), paint);
    }
}
