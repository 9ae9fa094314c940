/*
 * Builds icon dialogs from beans and shows or hides dialogs with guards. The three make methods
 * differ only in the bean type they accept, and each passes the bean straight to NormalIconDialog.
 * showDialog first finds the owning Activity so that nothing is shown over a finishing screen.
 */
package com.brirevan.ui.widget.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.brirevan.ui.widget.dialog.NormalIconDialog;
import com.brirevan.ui.widget.dialog.bean.icon.DoubleIconBtnBean;
import com.brirevan.ui.widget.dialog.bean.icon.DoubleIconBtnWithTitleBean;
import com.brirevan.ui.widget.dialog.bean.icon.ThreeIconBtnBean;

public class DialogUtil {

    public static NormalIconDialog makeThreeIconBtnDialog(Context context, ThreeIconBtnBean bean) {
        return new NormalIconDialog(context, bean);
    }

    public static NormalIconDialog makeDoubleIconBtnDialog(Context context, DoubleIconBtnBean bean) {
        return new NormalIconDialog(context, bean);
    }

    public static NormalIconDialog makeDoubleIconBtnWithTitleDialog(Context context, DoubleIconBtnWithTitleBean bean) {
        return new NormalIconDialog(context, bean);
    }

    /**
     * Shows the dialog unless its screen is closing.
     */
    public static void showDialog(Dialog dialog) {
        Context context = dialog.getContext();
        // The dialog's context may wrap the Activity in one or more ContextWrapper layers. The
        // loop unwraps until it reaches an Activity or a context that is not a wrapper.
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        // When no Activity is found, for example with an application context, the dialog is shown
        // anyway.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public static void dismissDialog(Dialog dialog) {
        // Null dialogs and dialogs that are already hidden are ignored, so repeated calls do
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
