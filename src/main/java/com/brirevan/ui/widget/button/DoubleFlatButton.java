/*
 * Lays out two plain buttons in a horizontal row; callers reach them through the getters to set
 * their text and listeners, as none are set here.
 */
package com.brirevan.ui.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Two flat buttons side by side, at the bottom of a dialog.
 */
public class DoubleFlatButton extends LinearLayout {

    private final Button leftButton;
    private final Button rightButton;

    public DoubleFlatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        leftButton = new Button(context);
        rightButton = new Button(context);
        // Zero width with a weight of 1 each gives the two buttons equal halves of the row.
        addView(leftButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public Button getRightButton() {
        return rightButton;
    }
}
