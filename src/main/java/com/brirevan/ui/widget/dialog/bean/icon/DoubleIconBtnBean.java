/*
 * Describes a two-button icon dialog by reusing ThreeIconBtnBean with no title and no bottom
 * button, and adds a flag for closing the dialog when the user taps outside it.
 */
package com.brirevan.ui.widget.dialog.bean.icon;

import android.content.Context;

/**
 * A NormalIconDialog of two icon buttons, without a bottom button; the last flag lets a tap
 * outside the buttons close it.
 */
public class DoubleIconBtnBean extends ThreeIconBtnBean {

    public interface OnClickListener extends ThreeIconBtnBean.OnClickListener {
    }

    public final boolean canceledOnTouchOutside;

    public DoubleIconBtnBean(Context context, boolean forbidSwipeToDismiss, int leftColor, int leftIcon, int leftStringId,
                             int rightColor, int rightIcon, int rightStringId, boolean canceledOnTouchOutside,
                             OnClickListener listener) {
        // Passing 0 as bottomStringId marks the dialog as having no bottom button, and passing
        // null leaves the title unset.
        super(context, forbidSwipeToDismiss, null, leftColor, leftIcon, leftStringId, rightColor, rightIcon,
                rightStringId, 0, listener);
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }
}
