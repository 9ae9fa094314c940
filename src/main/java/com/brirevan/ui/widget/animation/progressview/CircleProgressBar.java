/*
 * Draws a grey full ring with a green arc over it whose sweep is the progress share of 360
 * degrees; setProgressWithAnim moves the progress with a ValueAnimator and redraws on each step.
 */
package com.brirevan.ui.widget.animation.progressview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brirevan.ui.widget.UiConstants;

/**
 * A ring that fills clockwise with the progress (0 to 100).
 */
public class CircleProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int animationDuration = 300;
    private float progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke style makes drawArc draw outlines, not filled wedges.
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgressWithAnim(int target) {
        // A duration of zero or less jumps straight to the target.
        if (animationDuration <= 0) {
            progress = target;
            invalidate();
            return;
        }
        // Starts from the current progress, so a new call continues from wherever the bar stands.
        ValueAnimator animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, and the oval is inset by it, so a 200 by 200
        // view gets a 20 px ring on bounds from 20 to 180.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(UiConstants.Color.GRAY);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(UiConstants.Color.GREEN);
        // An angle of -90 is twelve o'clock, so progress 25 sweeps 90 degrees clockwise to three
        // o'clock.
        canvas.drawArc(bounds, -90, 360 * progress / 100f, false, paint);
    }
}
