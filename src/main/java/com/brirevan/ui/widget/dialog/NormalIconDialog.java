/*
 * Builds its whole layout in code from a ThreeIconBtnBean: an optional title, a row of two icon
 * buttons and an optional bottom button, all in a centred vertical column. One shared click
 * listener tells the buttons apart by identity and calls the matching method of the bean's
 * listener, passing the dialog so the listener can dismiss it.
 */
package com.brirevan.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.ui.widget.R;
import com.brirevan.ui.widget.dialog.bean.icon.DoubleIconBtnBean;
import com.brirevan.ui.widget.dialog.bean.icon.ThreeIconBtnBean;
import com.brirevan.ui.widget.util.UiCommonUtil;

/**
 * A dialog of an optional title, two round icon buttons in their colours, each with its label,
 * and an optional bottom button; each tap goes to the bean's listener with this dialog.
 */
public class NormalIconDialog extends Dialog {

    private final Button leftButton;
    private final Button rightButton;
    private final Button bottomButton;

    public NormalIconDialog(Context context, final ThreeIconBtnBean bean) {
        // The style is chosen before any view is built, because the super constructor needs it.
        super(context, bean.forbidSwipeToDismiss ? R.style.dialog_default_style_forbidSwipe : R.style.dialog_default_style);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(bean.title)) {
            TextView title = new TextView(context);
            title.setText(bean.title);
            title.setGravity(Gravity.CENTER);
            // The line limit comes from a resource, so it can differ by configuration.
            title.setMaxLines(context.getResources().getInteger(R.integer.normal_dialog_title_max_line));
            root.addView(title);
        }
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        leftButton = iconButton(context, bean.leftColor, bean.leftIcon, bean.leftStringId);
        rightButton = iconButton(context, bean.rightColor, bean.rightIcon, bean.rightStringId);
        row.addView(leftButton);
        row.addView(rightButton);
        root.addView(row);
        // Always created, so getBottomButton never returns null, but added to the layout only when
        // a string id is given; otherwise it cannot be tapped.
        bottomButton = new Button(context);
        if (bean.bottomStringId != 0) {
            bottomButton.setText(bean.bottomStringId);
            root.addView(bottomButton);
        }
        setContentView(root);
        // Cancelling on an outside touch is set only for DoubleIconBtnBean beans; other beans keep
        // the dialog's default.
        if (bean instanceof DoubleIconBtnBean) {
            setCanceledOnTouchOutside(((DoubleIconBtnBean) bean).canceledOnTouchOutside);
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean's listener is read on each tap, and taps are ignored while it is null.
                if (bean.listener == null) {
                    return;
                }
                if (v == leftButton) {
                    bean.listener.onLeftBtnClick(NormalIconDialog.this, v);
                } else if (v == rightButton) {
                    bean.listener.onRightBtnClick(NormalIconDialog.this, v);
                } else {
                    bean.listener.onBottomBtnClick(NormalIconDialog.this, v);
                }
            }
        };
        leftButton.setOnClickListener(click);
        rightButton.setOnClickListener(click);
        bottomButton.setOnClickListener(click);
    }

    /**
     * A round button in its colour; the icon number is kept as its tag.
     */
    private static Button iconButton(Context context, int color, int icon, int stringId) {
        Button button = new Button(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        button.setBackground(circle);
        button.setTextColor(Color.WHITE);
        // setText(int) looks the id up as a string resource, so the left and right ids must be
        // valid; only the bottom id is checked against 0.
        button.setText(stringId);
        button.setTag(icon);
        // A 72 dp square, so the oval background draws a circle.
        int size = UiCommonUtil.dp2Px(context, 72f);
        button.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        return button;
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public Button getRightButton() {
        return rightButton;
    }

    public Button getBottomButton() {
        return bottomButton;
    }
}
