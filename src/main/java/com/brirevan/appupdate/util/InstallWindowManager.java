/*
 * Shows a full-screen overlay window holding an AppUpdateLayout while an update installs, sets the
 * app name it displays, and removes it again. One shared instance from getInstance keeps the
 * window manager, layout and parameters between calls, so showInstallWindow must run before
 * setInstallWindowText, and cancelInstallWindow clears that state so the next show builds a new
 * layout. The OnUIThread variants post the same calls to a Handler on the main looper, created on
 * first use from the passed context, so callers on other threads can drive the window.
 */
package com.brirevan.appupdate.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;

import com.brirevan.appupdate.data.Constants;
import com.brirevan.appupdate.view.AppUpdateLayout;
import com.brirevan.log.LogUtil;
import com.brirevan.utils.ui.ScreenUtils;

/**
 * Install Window Manager
 */
public class InstallWindowManager {
    private static final String TAG = Constants.TAG + "InstallWindowManager";
    /**
     * 悬浮窗管理类
     */
    private WindowManager windowManager;
    /**
     * 悬浮窗
     */
    private AppUpdateLayout appUpdateLayout;
    /**
     * 悬浮窗参数类
     */
    private WindowManager.LayoutParams windowLayoutParams;
    private Handler handler;
    /**
     * 调用单例
     */
    private static InstallWindowManager installWindowManager;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized InstallWindowManager getInstance() {
        if (installWindowManager == null) {
            installWindowManager = new InstallWindowManager();
        }
        return installWindowManager;
    }

    /**
     * 显示安装悬浮窗
     *
     * @param context ApplicationContext实例
     */
    public void showInstallWindow(Context context) {
        LogUtil.d(TAG, "Show Install Window!");
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowLayoutParams = new WindowManager.LayoutParams();
        // 类型
        windowLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        // 设置图片格式
        windowLayoutParams.format = PixelFormat.RGBA_8888;
        // 调整悬浮窗显示的停靠位置为左侧置顶
        windowLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
        windowLayoutParams.width = ScreenUtils.getScreenWidth(context);
        // Width and height are the full screen size, and with x and y at 0 the window covers the
        // whole screen.
        windowLayoutParams.height = ScreenUtils.getScreenHeight(context);
        windowLayoutParams.x = 0;
        windowLayoutParams.y = 0;
        // 始终隐藏软键盘
        windowLayoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
        // 屏幕常亮时仍允许锁屏
        windowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
        // An existing layout is reused when show is called again before cancel.
        if (appUpdateLayout == null) {
            appUpdateLayout = new AppUpdateLayout(context);
        }

        // A null parent means the view is not attached yet; adding an already attached view to
        // WindowManager throws, so a repeated show only refreshes the view.
        if (appUpdateLayout.getParent() == null) {
            windowManager.addView(appUpdateLayout, windowLayoutParams);
        }
        appUpdateLayout.showView();
    }


    /**
     * 关闭安装悬浮窗
     */
    public void cancelInstallWindow() {
        // A no-op if the window was never shown or was already cancelled.
        if (windowManager != null && appUpdateLayout != null) {
            appUpdateLayout.cancelView();
            if (appUpdateLayout.getParent() != null) {
                windowManager.removeView(appUpdateLayout);
            }
            // Cleared so the next show creates a fresh layout and window parameters.
            appUpdateLayout = null;
            windowManager = null;
            windowLayoutParams = null;
        }
    }

    /**
     * 设置窗口显示的文本
     *
     * @param text
     */
    public void setInstallWindowText(String text) {
        // appUpdateLayout is null before showInstallWindow and after cancelInstallWindow, so this
        // must only run while the window is shown.
        appUpdateLayout.setAppName(text);
    }

    public void setInstallWindowTextOnUIThread(Context context , final String appName) {
        checkNotNull(context);
        // Posted runnables run in order on the main thread, so a show posted before a text update
        // is applied first.
        handler.post(new Runnable() {
            public void run() {
                setInstallWindowText(appName);
            }
        });
    }

    public void showInstallWindowOnUIThread(final Context context) {
        LogUtil.d(TAG, "Show Install Window On UI Thread!");
        checkNotNull(context);
        handler.post(new Runnable() {
            public void run() {
                showInstallWindow(context);
            }
        });
    }

    public void cancelInstallWindowOnUIThread(Context context) {
        checkNotNull(context);
        handler.post(new Runnable() {
            public void run() {
                cancelInstallWindow();
            }
        });
    }

    private void checkNotNull(Context context) {
        if (handler == null) {
            // Bound to the main looper, so posted work runs on the UI thread. Only the first
            // context creates the handler; the context given to the text and cancel variants is
            // used only for this check.
            handler = new Handler(context.getMainLooper());
        }
    }
}
