/*
 * Shows a dialog whose layout is built in code: a centred vertical column holding a fixed message
 * and one confirm button. The button's click is passed on to a listener that the caller sets.
 */
package com.brirevan.watchappstore.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.watchappstore.R;

/**
 * A notice with one button: the app is not for this watch's user level.
 */
public class OneButtonDialog extends Dialog {

    public interface IDialogOnClickListener {
        void onSureClick();
    }

    private IDialogOnClickListener listener;

    public OneButtonDialog(Context context) {
        super(context, R.style.dialog_default_style);
        // No layout resource is inflated; the root column and its two children exist only in this
        // constructor and are handed to setContentView at the end.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText(R.string.app_low_level);
        root.addView(message);
        Button sure = new Button(context);
        sure.setText(R.string.sure);
        // The listener is read at click time, so it can be set after construction. With no
        // listener set the click does nothing, and nothing here dismisses the dialog.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSureClick();
                }
            }
        });
        root.addView(sure);
        setContentView(root);
    }

    public void setOnClickListener(IDialogOnClickListener listener) {
        this.listener = listener;
    }
}
