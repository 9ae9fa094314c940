/*
 * Builds a full-screen dialog with an optional title and a two-button bar at the bottom. Both
 * constructors end in the theme constructor, which inflates the layout and looks up the root,
 * title and button views once; the later methods work on those cached views. initData fills the
 * title and both button labels from a bean, and the buttons themselves are reached through
 * getBottomBtn. The background setters give the root layout no background, a blurred bitmap, a
 * color or a drawable. show() shows the dialog first and then stretches its window to fill the
 * parent.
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
import com.brirevan.ui.widget.button.DoubleFlatButton;
import com.brirevan.ui.widget.dialog.bean.noIcon.DoubleFlatBtnBean;
import com.brirevan.ui.widget.util.UiCommonUtil;
import com.brirevan.utils.ui.WatchBlurUtil;

/**
 * 弹窗组件，底部有左右两个按钮
 */
public class DoubleFlatBtnDialog extends Dialog {
    private static final String TAG = "DoubleFlatBtnDialog";
    private Context mContext;

    /**
     * 根 view
     */
    private RelativeLayout rlRoot;

    /**
     * 标题
     */
    private TextView tvTitle;

    /**
     * 底部的两个按钮
     */
    private DoubleFlatButton tvBottom;

    public DoubleFlatBtnDialog(Context context, boolean forbidSwipeToDismiss) {
        // The flag only chooses which of the two dialog styles goes to the theme constructor; true
        // selects the forbidSwipe style.
        this(context, forbidSwipeToDismiss ? R.style.dialog_default_style_forbidSwipe : R.style.dialog_default_style);
    }

    public DoubleFlatBtnDialog(Context context, int themeResId) {
        super(context, themeResId);

        // The content view must be set before initView, because findViewById searches the inflated
        // layout; otherwise the lookups return null and setting the title's max lines fails.
        super.setContentView(R.layout.layout_double_flat_button_dialog);
        // mContext must be assigned before initView, which reads resources through it.
        this.mContext = context;

        initView();
    }

    private void initView() {
        rlRoot = (RelativeLayout) findViewById(R.id.rl_root_normal_dialog);
        tvTitle = (TextView) findViewById(R.id.tv_title_normal_dialog);
        tvBottom = (DoubleFlatButton) findViewById(R.id.btn_bottom);

        // 从资源中读取 Title 的最大行数
        int maxLines = mContext.getResources().getInteger(R.integer.normal_dialog_title_max_line);
        LogUtil.i(TAG, "动态适配的 title 的 maxLines = " + maxLines);
        // The max line count comes from an integer resource, so resource qualifiers can give it
        // different values.
        tvTitle.setMaxLines(maxLines);
    }

    public void initData(DoubleFlatBtnBean bean) {
        setTitleString(bean.getTitleString());
        // Both labels are set from string resource ids, so the bean must hold valid ids, or
        // setText throws.
        tvBottom.getLeftButton().setText(bean.getLeftStringId());
        tvBottom.getRightButton().setText(bean.getRightStringId());
    }

    public void setTitleString(CharSequence titleString) {
        LogUtil.d(TAG, "setTitleString = " + titleString);
        // TextUtils.isEmpty treats null and "" alike, so both hide the title with GONE and remove
        // its space from the layout; any non-empty text shows it again.
        if (TextUtils.isEmpty(titleString)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(titleString);
        }
    }

    /**
     * 获取 title
     */
    public TextView getTvTitle() {
        return tvTitle;
    }

    /**
     * 获取底部的双按钮
     */
    public DoubleFlatButton getBottomBtn() {
        return tvBottom;
    }

    /**
     * 设置背景透明
     */
    public void setTransparentBackground() {
        // rlRoot is null only if the layout lacks that id, and then the call does nothing.
        if (null != rlRoot) {
            rlRoot.setBackground(null);
        }
    }

    /**
     * 设置整个 dialog 的背景（高斯模糊）
     * @param originView 需要拿到背景做模糊处理的 view
     * @deprecated 已废弃
     */
    @Deprecated
    public void setWholeBackground(View originView) {
        if (null == rlRoot) {
            LogUtil.e(TAG, "rlRoot = null , return !");
            return;
        }

        Resources resources = mContext.getResources();

        // 拿到高斯模糊处理后的 bitmap
        Bitmap blurBitmap = WatchBlurUtil.getBlurBitmap(originView, mContext);

        // If blurring returns null, the current background stays and only a warning is logged.
        if (null != blurBitmap) {
            rlRoot.setBackground(new BitmapDrawable(resources, blurBitmap));
        } else {
            LogUtil.w(TAG, "dialog 高斯模糊失败 !");
        }
    }

    /**
     * 设置整个 dialog 的背景（颜色）
     */
    public void setWholeBackground(int colorId) {
        if (null != rlRoot) {
            rlRoot.setBackgroundColor(UiCommonUtil.getColor(mContext, colorId));
        }
    }

    /**
     * 设置整个 dialog 的背景（drawable）
     * @param bgDrawable 背景 drawable
     */
    public void setWholeBackground(Drawable bgDrawable) {
        if (null != rlRoot) {
            rlRoot.setBackground(bgDrawable);
        }
    }

    /**
     * 修改 Dialog 尺寸为全屏
     */
    @Override
    public void show() {
        LogUtil.i(TAG, "show()--");
        // The window is resized only after super.show(), so the full-screen size applies to the
        // window as shown.
        super.show();

        Window window = getWindow();

        if (null == window) {
            LogUtil.e(TAG, "error , window = null !");
            // Without a window the dialog stays shown at its theme size.
            return;
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Zero decor padding keeps the theme's insets from shrinking the content inside the
        // full-screen window.
        window.getDecorView().setPadding(0, 0, 0, 0);

        // The edited attributes take effect only once they are passed back through setAttributes.
        window.setAttributes(layoutParams);
    }

    @Override
    public void dismiss() {
        LogUtil.i(TAG, "dismiss()");
        // Apart from the log line, dismissal is the normal Dialog behaviour.
        super.dismiss();
    }
}
