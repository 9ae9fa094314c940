/*
 * Shows a centred thanks message as a Toast with its own view, and picks the Toast length from a
 * millisecond setting.
 */
package com.brirevan.watchappstore.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.watchappstore.R;

/**
 * Thanks the user for a score, for a while.
 */
public class ScoreToastView {

    private final Context context;
    private int durationTime = 2000;

    public ScoreToastView(Context context) {
        this.context = context;
    }

    public void setDurationTime(int durationTime) {
        this.durationTime = durationTime;
    }

    public void showToast() {
        TextView text = new TextView(context);
        text.setText(R.string.score_thanks);
        text.setGravity(Gravity.CENTER);
        Toast toast = new Toast(context);
        toast.setView(text);
        // A Toast has only two lengths, so durationTime only picks between them: the default 2000
        // gives LENGTH_SHORT, and 2001 or more gives LENGTH_LONG.
        toast.setDuration(durationTime > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
