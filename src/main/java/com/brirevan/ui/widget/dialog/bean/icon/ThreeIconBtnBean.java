/*
 * Holds, as final public fields, everything the icon dialog reads: context, swipe rule, optional
 * title, the colour, icon and label ids of each button, the bottom label, and one listener. The
 * public constructor always leaves the title null. Only code in this package can call the
 * constructor that sets it.
 */
package com.brirevan.ui.widget.dialog.bean.icon;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * What a NormalIconDialog with two icon buttons and a bottom button shows: for each icon button
 * its colour, icon and label (string id), the bottom button's label, and what a tap does.
 */
public class ThreeIconBtnBean {

    /**
     * Each callback receives the dialog and the tapped view, so a handler can dismiss the dialog
     * itself. The subclasses extend this interface without changes, so two-button listeners must
     * still implement onBottomBtnClick.
     */
    public interface OnClickListener {
        void onLeftBtnClick(Dialog dialog, View view);

        void onRightBtnClick(Dialog dialog, View view);

        void onBottomBtnClick(Dialog dialog, View view);
    }

    public final Context context;
    public final boolean forbidSwipeToDismiss;
    /**
     * Null unless the bean was built through the package-private constructor.
     */
    public final CharSequence title;
    public final int leftColor;
    public final int leftIcon;
    public final int leftStringId;
    public final int rightColor;
    public final int rightIcon;
    public final int rightStringId;
    /** 0 when the dialog has no bottom button. */
    public final int bottomStringId;
    public final OnClickListener listener;

    public ThreeIconBtnBean(Context context, boolean forbidSwipeToDismiss, int leftColor, int leftIcon, int leftStringId,
                            int rightColor, int rightIcon, int rightStringId, int bottomStringId, OnClickListener listener) {
        this(context, forbidSwipeToDismiss, null, leftColor, leftIcon, leftStringId, rightColor, rightIcon, rightStringId,
                bottomStringId, listener);
    }

    /**
     * Package-private, so only this package, which holds the two titled and untitled subclasses,
     * can supply a title.
     */
    ThreeIconBtnBean(Context context, boolean forbidSwipeToDismiss, CharSequence title, int leftColor, int leftIcon,
                     int leftStringId, int rightColor, int rightIcon, int rightStringId, int bottomStringId,
                     OnClickListener listener) {
        this.context = context;
        this.forbidSwipeToDismiss = forbidSwipeToDismiss;
        this.title = title;
        this.leftColor = leftColor;
        this.leftIcon = leftIcon;
        this.leftStringId = leftStringId;
        this.rightColor = rightColor;
        this.rightIcon = rightIcon;
        this.rightStringId = rightStringId;
        this.bottomStringId = bottomStringId;
        this.listener = listener;
    }
}
