/*
 * Carries the same data as ThreeIconBtnBean, but with a title and no bottom button.
 */
package com.brirevan.ui.widget.dialog.bean.icon;

import android.content.Context;

/**
 * A NormalIconDialog of a title over two icon buttons.
 */
public class DoubleIconBtnWithTitleBean extends ThreeIconBtnBean {

    public interface OnClickListener extends ThreeIconBtnBean.OnClickListener {
    }

    public DoubleIconBtnWithTitleBean(Context context, boolean forbidSwipeToDismiss, CharSequence title, int leftColor,
                                      int leftIcon, int leftStringId, int rightColor, int rightIcon, int rightStringId,
                                      OnClickListener listener) {
        // Calls the package-private constructor, the only one that takes a title. The bottom label
        // is fixed at 0.
        super(context, forbidSwipeToDismiss, title, leftColor, leftIcon, leftStringId, rightColor, rightIcon,
                rightStringId, 0, listener);
    }
}
