/*
 * Builds a full-screen dialog with an optional title above one long solid button. The constructor
 * inflates a fixed layout, and initView finds the root, title and button views, then caps the
 * title's line count from an integer resource. Callers then fill in text through initData or
 * setTitleString, and can restyle the root through the background setters, which do nothing if the
 * root view was not found. show() stretches the window to fill the parent only after the dialog is
 * displayed.
 */
package com.brirevan.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.ui.widget.R;
import com.brirevan.ui.widget.button.LongSolidButton;
import com.brirevan.ui.widget.dialog.bean.noIcon.LongSolidBtnBean;
import com.brirevan.ui.widget.util.UiCommonUtil;
import com.brirevan.utils.ui.WatchBlurUtil;

/**
 * <p> 通用 button 长按钮 dialog </p>
 * <p> 顶部为 title ，最大行数由 R.integer.normal_dialog_title_max_line 控制；底部为长按钮。</p>
 */

public class LongSolidBtnDialog extends Dialog {

    private static final String TAG = "LongSolidBtnDialog";

    // (根)对话框的根控件
    private RelativeLayout rlRoot;

    private TextView tvTitle;

    private LongSolidButton tvBottom;

    private Context mContext;

    public LongSolidBtnDialog(Context context , boolean isForbidSwipeToDismiss) {
        // The flag only chooses between two styles: true picks the forbidSwipe style, false the
        // default one.
        this(context , isForbidSwipeToDismiss ? R.style.dialog_default_style_forbidSwipe : R.style.dialog_default_style);
    }

    public LongSolidBtnDialog(Context context , int theme) {
        super(context , theme);
        // The layout must be set before initView runs, because findViewById searches this content;
        // in the reverse order every view field would stay null.
        super.setContentView(R.layout.layout_long_solid_button_dialog);
        mContext = context;

        initView();
    }

    private void initView() {
        rlRoot = (RelativeLayout) findViewById(R.id.rl_root_normal_dialog);
        tvTitle = (TextView) findViewById(R.id.tv_title_normal_dialog);
        tvBottom = (LongSolidButton) findViewById(R.id.btn_bottom);

        // 弹窗标题的 最大行数
        int resId = R.integer.normal_dialog_title_max_line;
        // The cap is read from resources, so resource qualifiers can give different screens
        // different values.
        int maxLine = mContext.getResources().getInteger(resId);
        LogUtil.i(TAG, "动态适配的 title 的 maxLines = " + maxLine);
        tvTitle.setMaxLines(maxLine);

    }

    /**
     * dataBean must not be null. An empty title hides the title view through setTitleString, and
     * the button text comes from a string resource id.
     */
    public void initData(LongSolidBtnBean dataBean) {

        // 设置弹窗标题
        setTitleString(dataBean.getTitleString());

        // 设置底部按钮文字
        tvBottom.getTv().setText(dataBean.getBtnStringId());

    }

    /**
     * 若参数 titleString 为空则隐藏对话框标题；若不为空，则显示标题并设置为参数值。
     * 最大行数由R.integer.normal_dialog_title_max_line控制。
     *
     * @param titleString 要显示的标题
     */
    public void setTitleString(CharSequence titleString) {
        LogUtil.d(TAG, "setTitleString = " + titleString);
        // TextUtils.isEmpty treats null and "" alike, and GONE removes the title's space from the
        // layout instead of leaving a blank gap.
        if(TextUtils.isEmpty(titleString)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(titleString);
        }
    }

    /**
     * 获取标题控件
     */
    public TextView getTvTitle() {
        return tvTitle;
    }

    public LongSolidButton getBottomBtn() {
        return tvBottom;
    }

    /**
     * 设置整个弹窗背景透明
     */
    public void setTransparentBackground() {
        if(rlRoot != null) {
            rlRoot.setBackground(null);
        }
    }

    /**
     * 将 originView 高斯模糊后设置为整个弹窗的背景
     * @param originView 需要模糊的 view
     */
    @Deprecated
    public void setWholeBackground(View originView) {
        if(rlRoot == null) {
            LogUtil.e(TAG , "rlRoot = null , return !");
            return;
        }

        Resources res = mContext.getResources();
        // If no blurred bitmap comes back, the current background is left unchanged and only a
        // warning is logged.
        Bitmap result = WatchBlurUtil.getBlurBitmap(originView, mContext); // 模糊后的图
        if(result != null) {
            Drawable drawable = new BitmapDrawable(res , result);
            rlRoot.setBackground(drawable);
        } else {
            LogUtil.w(TAG , "dialog 高斯模糊失败 !");
        }
    }

    /**
     * 设置整个弹窗的背景颜色
     * @param resColor 颜色资源 id
     */
    public void setWholeBackground(int resColor) {
        if(rlRoot != null) {
            // resColor is a color resource id resolved through UiCommonUtil, not a packed ARGB
            // value.
            rlRoot.setBackgroundColor(UiCommonUtil.getColor(mContext, resColor));
        }
    }

    /**
     * Passing null clears the background, the same as setTransparentBackground().
     */
    public void setWholeBackground(Drawable bgDrawable) {
        if(rlRoot != null) {
            rlRoot.setBackground(bgDrawable);
        }
    }

    @Override
    public void show() {
        LogUtil.i(TAG, "show()");

        // The size is changed after super.show(), so the new attributes apply to the window that
        // is already showing.
        super.show();

        Window win = this.getWindow();
        if(win == null) {
            LogUtil.e(TAG , "error , window = null !");
            return;
        }
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度全屏显示
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        // With the decor padding at zero and the size at MATCH_PARENT, the root layout can reach
        // every screen edge.
        win.getDecorView().setPadding(0 , 0 , 0 , 0);// 这个主要是消除系统对 view 的内边距。

        // Setting the params again pushes the changed width and height to the window.
        win.setAttributes(params);
    }

    @Override
    public void dismiss() {
        LogUtil.i(TAG, "dismiss()");
        super.dismiss();
    }
}
