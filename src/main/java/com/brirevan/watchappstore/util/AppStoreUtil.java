/*
 * Static helpers for the app store screens. They turn a packed app status code into a button state
 * or a status text, and restyle a Button for each state. One static AnimationDrawable holds the
 * loading spinner: showLoadingButton and showUninstallLoadingButton start it, and cancelAnim stops
 * it through showButton and showUninstallButton. A single toast is reused for every message. Other
 * helpers debounce clicks, report install and update clicks, read module switches, and cache the
 * recommended-page response and its time in shared storage. Icons go from saveThumbnailAsync to
 * saveThumbnail, then getThumbnailBitmap decodes with Glide, and the private saveThumbnail writes
 * the PNG and recycles the bitmap.
 */
package com.brirevan.watchappstore.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brirevan.common.CommonConstants;
import com.brirevan.log.LogUtil;
import com.brirevan.system.account.WatchAccountBase;
import com.brirevan.utils.storage.FolderManager;
import com.brirevan.utils.storage.SharedManager;
import com.brirevan.utils.system.NetworkUtils;
import com.brirevan.utils.system.SystemPropertyUtil;
import com.brirevan.utils.ui.ImageUtils;
import com.brirevan.watchappstore.R;
import com.brirevan.watchappstore.bigdata.BehaviorEvent;
import com.brirevan.watchappstore.constant.StoreConstants;
import com.brirevan.watchappstore.net.bean.AppInfoResponse;

import java.io.File;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.functions.Func1;

public class AppStoreUtil {
    private static final String TAG = "AppStoreUtil";
    /**
     * Spinner most recently started by either loading-button method. There is only one reference,
     * so starting a spinner on a second button replaces it, and cancelAnim then stops only the
     * newer one.
     */
    private static AnimationDrawable animationDrawable;
    /**
     * Suffix added to the package name to form the icon file name.
     */
    private static final String ICON_NAME = ".png";
    /**
     * Folder key passed to FolderManager to find the directory that holds web app icons.
     */
    private static final String WEB_APP_ICON = "downloadWebAppIcon";

    /**
     * Created on the first showToast call and reused after that by both overloads.
     */
    private static Toast toast = null;

    /**
     * Preference key for the raw recommended-page response.
     */
    private static final String APP_STORE_RECOMMENDED_DETAIL = "app_store_recommended_detail";
    /**
     * Preference key for the time that response was saved. clearCache removes it together with the
     * response.
     */
    private static final String APP_STORE_RECOMMENDED_UPDATE_TIME= "app_store_recommended_update_time";

    /**
     * 根据appinfo返回的状态码，得到按钮显示状态
     * 高字节（0xFF00）为加载标志，其余位为主状态位
     * @return 按钮状态
     */

    public static int getButtonStatus(int appStatus) {
        // True when any bit of the LOADING mask is set. The switch then clears those bits, so
        // APP_UN_UPDATE with loading bits set gives UPDATE_LOADING rather than UPDATE.
        boolean isLoading = (appStatus & CommonConstants.UserAppStatus.LOADING) > 0;
        switch (appStatus & ~CommonConstants.UserAppStatus.LOADING) {
            case CommonConstants.UserAppStatus.APP_UNINSTALL:
            case CommonConstants.UserAppStatus.APP_INSTALL_FAIL:
            case CommonConstants.UserAppStatus.APP_UNINSTALL_COMPLETE:
            case CommonConstants.UserAppStatus.INSTALL_FAIL_NOT_ENOUGH_SPACE:
                return isLoading ? StoreConstants.ButtonStatus.INSTALL_LOADING : StoreConstants.ButtonStatus.INSTALL;
            // The two prepare states ignore the loading flag and always return their own fixed
            // button state.
            case CommonConstants.UserAppStatus.APP_PREPARE_INSTALL:
                return StoreConstants.ButtonStatus.PREPARE_INSTALL;
            case CommonConstants.UserAppStatus.APP_INSTALLED:
            case CommonConstants.UserAppStatus.APP_UPDATED:
            case CommonConstants.UserAppStatus.APP_NOT_UNINSTALL:
            case CommonConstants.UserAppStatus.APP_PREPARE_UNINSTALL:
            case CommonConstants.UserAppStatus.APP_UNINSTALL_FAIL:
                return isLoading ? StoreConstants.ButtonStatus.UNINSTALL_LOADING : StoreConstants.ButtonStatus.UNINSTALL;
            case CommonConstants.UserAppStatus.APP_UN_UPDATE:
            case CommonConstants.UserAppStatus.APP_UPDATE_FAIL:
            case CommonConstants.UserAppStatus.UPDATE_FAIL_NOT_ENOUGH_SPACE:
                return isLoading ? StoreConstants.ButtonStatus.UPDATE_LOADING : StoreConstants.ButtonStatus.UPDATE;
            case CommonConstants.UserAppStatus.APP_PREPARE_UPDATE:
                return StoreConstants.ButtonStatus.PREPARE_UPDATE;
            // An unknown main status falls back to INSTALL, and the loading flag is ignored here
            // as well.
            default:
                return StoreConstants.ButtonStatus.INSTALL;
        }
    }

    /**
     * 当需要马上下载时显示
     *
     * @param context
     * @param button
     */

    public static void showLoadingButton(final Context context, final Button button) {
        // Clears the text so that only the spinner, set as the left compound drawable, shows on
        // the button.
        button.setVisibility(View.VISIBLE);
        button.setText("");
        button.setBackgroundResource(R.drawable.bt_want_install_selector);
        button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.anim_loadmore, 0, 0, 0);
        // Index 0 is the left compound drawable. It is stored in the static field so that
        // cancelAnim can stop it later. The cast only holds while anim_loadmore inflates to an
        // AnimationDrawable.
        animationDrawable = (AnimationDrawable) button.getCompoundDrawables()[0];
        // Replaces the intrinsic bounds just set with bounds taken from dimension resources, which
        // are truncated to whole pixels.
        animationDrawable.setBounds((int) context.getResources().getDimension(R.dimen.dimen_animation_bounds_left),
                (int) context.getResources().getDimension(R.dimen.dimen_animation_bounds_top),
                (int) context.getResources().getDimension(R.dimen.dimen_animation_bounds_right),
                (int) context.getResources().getDimension(R.dimen.dimen_animation_bounds_bottom));
        // Runs until cancelAnim is reached through showButton or showUninstallButton.
        // showNotCancelAnim and showInstallButton remove the drawable from the button but do not
        // stop it.
        animationDrawable.start();
    }

    /**
     * Same steps as showLoadingButton, with the uninstall background. It writes the same static
     * field, so it replaces any spinner tracked before.
     */
    public static void showUninstallLoadingButton(final Context context,final Button button){
        button.setVisibility(View.VISIBLE);
        button.setText("");
        button.setBackgroundResource(R.drawable.bt_want_uninstall_selector);
        button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.anim_loadmore,0, 0, 0);
        animationDrawable = (AnimationDrawable) button.getCompoundDrawables()[0];
        animationDrawable.setBounds((int)context.getResources().getDimension(R.dimen.dimen_animation_bounds_left),
                (int) context.getResources().getDimension(R.dimen.dimen_animation_bounds_top),
                (int) context.getResources().getDimension(R.dimen.dimen_animation_bounds_right),
                (int) context.getResources().getDimension(R.dimen.dimen_animation_bounds_bottom));
        animationDrawable.start();
    }

    /**
     * 显示安装按钮
     *
     * @param button
     */
    public static void showInstallButton(Button button, final boolean isLowLevel) {
        // Does not call cancelAnim. Clearing the compound drawables below removes the spinner from
        // view, but the tracked animation is not stopped.
        button.setVisibility(View.VISIBLE);
        button.setText(R.string.app_want_install);
        button.setTextColor(button.getResources().getColor(R.color.tv_want_install_selector));
        button.setBackgroundResource(R.drawable.bt_want_install_selector);
        // The background set here is the one that stays: gray when isLowLevel is true, the install
        // selector otherwise.
        if (isLowLevel) {
            button.setBackgroundResource(R.drawable.bt_shape_gray_pressed);
        } else {
            button.setBackgroundResource(R.drawable.bt_want_install_selector);
        }
        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }



    /**
     * 显示更新按钮
     */
    public static void showUpdateButton(Button button) {
        // Uses showNotCancelAnim, so a spinner that is still tracked keeps running after the
        // button turns into an update button.
        showNotCancelAnim(button,R.string.app_want_update,
                R.color.tv_want_update_selector,R.drawable.bt_want_install_selector);
    }


    /**
     * 卸载操作
     *
     */

    public static void showUninstallButton(Button button, int systemApp) {
        // Stops the tracked spinner before either branch runs, so it is stopped even when the
        // button ends up hidden.
        cancelAnim();
        //systemApp 为 1 时隐藏卸载按钮
        if(systemApp == 1){
            // GONE also frees the button's space in the layout, unlike INVISIBLE.
            button.setVisibility(View.GONE);
        }else {
            showNotCancelAnim(button,R.string.app_want_uninstall,
                    R.color.tv_want_uninstall_selector,R.drawable.bt_want_uninstall_selector);
        }
    }

    /**
     * 显示"准备下载"按钮
     *
     * @param button
     */
    public static void showPrepareInstallButton(final Button button) {
        // Each showXxxButton method below goes through showButton, so each one first stops the
        // tracked spinner and then sets its own text, color and background.
        showButton(button,R.string.app_prepare_install,
                R.color.tv_want_update_selector,R.drawable.bt_want_update_selector);
    }

    /**
     * 显示"准备更新"按钮
     */
    public static void showPrepareUpdateButton(final Button button) {
        showButton(button,R.string.app_prepare_update
        ,R.color.tv_want_update_selector,R.drawable.bt_want_update_selector);
    }

    /**
     * 显示"等待下载"按钮
     *
     * @param button
     */
    public static void showIsWaitDownloadButton(final Button button) {
        showButton(button,R.string.is_wait_download
                ,R.color.tv_want_update_selector,R.drawable.bt_want_update_selector);
    }

    /**
     * 显示"下载中"按钮
     */
    public static void showDownloadingButton(final Button button) {
        showButton(button,R.string.is_downloading
                ,R.color.tv_want_update_selector,R.drawable.bt_want_install_selector);
    }

    /**
     * 显示"已装机"按钮
     *
     * @param button
     */
    public static void showHasInstallButton(final Button button) {
        showButton(button,R.string.has_install
                ,R.color.tv_want_update_selector,R.drawable.bt_want_update_selector);
    }

    /**
     * 显示"网络下载"按钮
     *
     * @param button
     */
    public static void showSubscribeWiFiButton(final Button button) {
        showButton(button,R.string.has_network_download
                ,R.color.tv_want_update_selector,R.drawable.bt_want_update_selector);
    }

    /**
     * 显示暂停按钮
     *
     * @param button
     */
    public static void showPauseButton(final Button button) {
        showButton(button,R.string.had_paused
                ,R.color.tv_want_update_selector,R.drawable.bt_want_install_selector);
    }

    /**
     * 显示"已安装"按钮
     *
     * @param button
     */
    public static void showIsInstallButton(final Button button) {
        showButton(button,R.string.is_install
                ,R.color.tv_want_update_selector,R.drawable.bt_want_install_selector);
    }


    /**
     * 停止动画后显示按钮
     * @param button
     * @param text
     * @param textColor
     * @param background
     */
    public static void showButton(final Button button,int text,int textColor,int background){
        // The tracked spinner may belong to a different button than the one being restyled here.
        cancelAnim();
        showNotCancelAnim(button,text,textColor,background);
    }

    /**
     * 显示按钮，不停止当前动画
     * @param button
     * @param text
     * @param textColor
     * @param background
     */
    public static void showNotCancelAnim(Button button,int text,int textColor,int background){
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        // textColor is a color resource id. It is resolved through the button's own Resources
        // before being applied.
        button.setTextColor(button.getResources().getColor(textColor));
        button.setBackgroundResource(background);
        // Removes any spinner icon left from a loading state.
        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * 显示灰色的低版本按钮
     *
     * @param button
     */
    public static void showLowerLevelButton(final Button button) {
        // Only the background and drawables change here. The text and text color stay as they were
        // before.
        button.setVisibility(View.VISIBLE);
        button.setBackgroundResource(R.drawable.bt_shape_gray_pressed);
        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Does nothing until a loading button has been shown. The reference is kept after stopping, so
     * later calls stop the same drawable again.
     */
    private static void cancelAnim() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    /**
     * 根据是否有最新版本返回boolean值
     *
     * @return
     */
    public static boolean haveNewVersion(int status) {
        boolean isNewVersion = false;
        // Switches on the raw status without masking LOADING. A status with loading bits set
        // matches no case and returns false, even when its main status would return true.
        switch (status) {
            case CommonConstants.UserAppStatus.APP_UNINSTALL:
            case CommonConstants.UserAppStatus.APP_PREPARE_INSTALL:
            case CommonConstants.UserAppStatus.APP_INSTALL_FAIL:
            case CommonConstants.UserAppStatus.APP_UN_UPDATE:
            case CommonConstants.UserAppStatus.APP_PREPARE_UPDATE:
            case CommonConstants.UserAppStatus.APP_UPDATE_FAIL:
            case CommonConstants.UserAppStatus.APP_UNINSTALL_COMPLETE:
            case CommonConstants.UserAppStatus.INSTALL_FAIL_NOT_ENOUGH_SPACE:
            case CommonConstants.UserAppStatus.UPDATE_FAIL_NOT_ENOUGH_SPACE:
                isNewVersion = true;
                break;
            default:
                break;
        }
        return isNewVersion;
    }

    /**
     * 根据返回status显示的文案
     *
     * @return
     */
    public static String getAppStatus(Context context, int status) {
        // An empty string is returned for any status that matches no case.
        String appStatus = "";
        // Clears the loading bits the same way getButtonStatus does, so a busy app still gets text
        // for its main status.
        switch (status & ~CommonConstants.UserAppStatus.LOADING) {
            case CommonConstants.UserAppStatus.APP_UNINSTALL:
            case CommonConstants.UserAppStatus.APP_INSTALL_FAIL:
            case CommonConstants.UserAppStatus.APP_UNINSTALL_COMPLETE:
            case CommonConstants.UserAppStatus.INSTALL_FAIL_NOT_ENOUGH_SPACE:
                appStatus = context.getString(R.string.app_not_install);
                break;
            case CommonConstants.UserAppStatus.APP_PREPARE_INSTALL:
                appStatus = context.getString(R.string.app_prepare_install);
                break;
            case CommonConstants.UserAppStatus.APP_INSTALLED:
            case CommonConstants.UserAppStatus.APP_NOT_UNINSTALL:
            case CommonConstants.UserAppStatus.APP_PREPARE_UNINSTALL:
            case CommonConstants.UserAppStatus.APP_UNINSTALL_FAIL:
                appStatus = context.getString(R.string.app_already_install);
                break;
            // APP_UPDATED gets its own text here, while getButtonStatus puts it with the installed
            // states.
            case CommonConstants.UserAppStatus.APP_UPDATED:
                appStatus = context.getString(R.string.app_already_update);
                break;
            case CommonConstants.UserAppStatus.APP_PREPARE_UPDATE:
            case CommonConstants.UserAppStatus.APP_UPDATE_FAIL:
            case CommonConstants.UserAppStatus.UPDATE_FAIL_NOT_ENOUGH_SPACE:
                appStatus = context.getString(R.string.app_prepare_update);
                break;
            case CommonConstants.UserAppStatus.APP_UN_UPDATE:
                appStatus = context.getString(R.string.app_not_update);

                break;
            default:
                break;
        }
        return appStatus;
    }

    /**
     * 根据本地下载状态和网络模式返回显示的文案
     *
     * @return
     */
    public static String getDownloadStatus(Context context, AppInfoResponse appInfoResponse) {
        // An empty string is returned for any local action not listed below.
        String downloadStatus = "";
        // Both values come from the response bean. The network mode tells whether the task may
        // download only over Wi-Fi.
        int status = appInfoResponse.getLocalAction();
        int netWorkMode = appInfoResponse.getNetWorkMode();
        LogUtil.i(TAG, "status:" + status + "netWorkMode:" + netWorkMode);
        switch (status) {
            case CommonConstants.LocalAction.PENDING:
                if (!NetworkUtils.isWifiConnected(context) && netWorkMode == CommonConstants.NetworkMode.WIFI) {

                    downloadStatus = context.getString(R.string.has_network_download);
                } else {
                    downloadStatus = context.getString(R.string.has_network_download);
                }
                break;
            case CommonConstants.LocalAction.DOWNLOAD:
                // A task limited to Wi-Fi, while Wi-Fi is not connected, shows the
                // waiting-for-network text instead of the downloading text.
                if (!NetworkUtils.isWifiConnected(context) && netWorkMode == CommonConstants.NetworkMode.WIFI) {

                    downloadStatus = context.getString(R.string.has_network_download);
                } else {
                    downloadStatus = context.getString(R.string.is_downloading);
                }
                break;
            // Installing does not depend on the network, so no connection check is made here.
            case CommonConstants.LocalAction.INSTALL:
                downloadStatus = context.getString(R.string.is_install);
                break;
            case CommonConstants.LocalAction.PAUSE:
                // A paused Wi-Fi-only task without Wi-Fi is shown as waiting for the network
                // rather than paused.
                if (!NetworkUtils.isWifiConnected(context) && netWorkMode == CommonConstants.NetworkMode.WIFI) {
                    downloadStatus = context.getString(R.string.has_network_download);
                } else {
                    downloadStatus = context.getString(R.string.had_paused);
                }
                break;
            case CommonConstants.LocalAction.FAIL://下载失败
                downloadStatus = context.getString(R.string.download_fail);
                break;
            // A pause made by the user always shows as paused, whatever the network state.
            case CommonConstants.LocalAction.USER_PAUSE:
                downloadStatus = context.getString(R.string.had_paused);
                break;

        }
        return downloadStatus;
    }

    /**
     * Picks the status icon from the same local action and network mode that getDownloadStatus
     * uses. It returns 0 for INSTALL, FAIL and any other unlisted action.
     */
    public static int getAppStatusRes(Context context,
                                            int status,
                                            int netWorkMode) {
        int ivStatusRes = 0;
        LogUtil.i(TAG,"getAppStatusRes:" + status + "," + netWorkMode);
        switch (status) {
            case CommonConstants.LocalAction.PENDING:
                // PENDING always gets the Wi-Fi icon, without checking the connection.
                ivStatusRes = R.drawable.ic_wifi;
                break;
            case CommonConstants.LocalAction.DOWNLOAD:
                // Same Wi-Fi-only rule as in getDownloadStatus: a task limited to Wi-Fi, while
                // Wi-Fi is not connected, shows the Wi-Fi icon instead of the play icon.
                if (!NetworkUtils.isWifiConnected(context) && netWorkMode == CommonConstants.NetworkMode.WIFI) {
                    ivStatusRes = R.drawable.ic_wifi;
                } else {
                    ivStatusRes = R.drawable.ic_play;
                }
                break;
            case CommonConstants.LocalAction.PAUSE:
                if (!NetworkUtils.isWifiConnected(context) && netWorkMode == CommonConstants.NetworkMode.WIFI) {
                    ivStatusRes = R.drawable.ic_wifi;
                } else {
                    ivStatusRes = R.drawable.ic_suspend;
                }
                break;

            case CommonConstants.LocalAction.USER_PAUSE:
                ivStatusRes = R.drawable.ic_suspend;
                break;

        }
        return ivStatusRes;
    }

    public static  void showToast(Context context, String show) {
        // Reusing one Toast replaces the text on screen instead of queueing a new toast per call.
        // It is made with the application context, so it keeps no screen alive.
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), show, Toast.LENGTH_SHORT);
        } else {
            toast.setText(show);
        }
        toast.show();
    }

    public static  void showToast(Context context, int showResId) {
        // Same reuse as the String overload. The text is looked up from the resource id each time
        // it is set.
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), showResId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(showResId);
        }
        toast.show();
    }

    /**
     * 防止频繁点击按钮，阻止1秒内产生两次点击事件
     * @return
     */

    public static boolean checkFastClick(long lastTime) {
        // Elapsed time since the last click. For example, with lastTime 400 ms ago the difference
        // is 400, so the method returns true and the click counts as too fast. With 1500 ms it
        // returns false.
        long diffTime = System.currentTimeMillis() - lastTime;

        // A zero or negative difference means lastTime is now or in the future, for example after
        // the clock moves back. That case returns false, so the click is allowed.
        if(diffTime > 0) {
            return diffTime < 1000;
        }
        return false;
    }

    /**
     * 处理行为事件上报bigData
     */
    public static void dealBehaviorEvent(Context context, String packageName, String appName, int status,
            int userAction, int source) {
        // status here is a ButtonStatus value, not a raw app status. Only INSTALL and UPDATE are
        // reported; loading and every other state send nothing.
        if (status == StoreConstants.ButtonStatus.INSTALL) {
            LogUtil.d("dealBehaviorEvent", "source:" + source);

            //安装点击上报
            BehaviorEvent.clickInstallButton(context,appName, userAction,source,packageName);
        } else if (status == StoreConstants.ButtonStatus.UPDATE) {
            //更新点击上报
            BehaviorEvent.clickUpdateButton(context,appName, userAction,source ,packageName);
        }
    }


    public static String getDeviceSoftwareVersion() {
        // Reads a system property, passing "unKnown" as the fallback value.
        return SystemPropertyUtil.getString("ro.product.current.softversion", "unKnown");
    }

    //******************************************前台提供权限开关*******************************************

    /**
     * 该方法用于查询手表版本是否开放appstore权限
     * @param context
     * @return
     */
    public static boolean isAuthorityOpen(Context context) {
        // Reads a module switch by its numeric id and passes false as the default value.
        boolean isOpen = WatchAccountBase.queryModuleSwitchByBoolean(context, 2453, false) ;
        LogUtil.i("AuthorityModuleUtils", "isAuthorityOpen:" + isOpen);
        return isOpen;
    }

    /**
     * 查询appstore自安装开关：ture-开启，false-关闭。默认开启自安装。
     * @param context
     * @return
     */
    public static boolean isSelfInstallOpen(Context context) {
        // Same lookup with true as the default value, which matches the default-on rule in the doc
        // above.
        boolean isOpen = WatchAccountBase.queryModuleSwitchByBoolean(context, 235, true) ;
        LogUtil.i("AuthorityModuleUtils", "isSelfInstallOpen:" + isOpen);
        return isOpen;
    }


    public static void saveAppStoreRecommendDetail(Context context, String response) {
        // Stores the response string as given. The save time is written separately through
        // saveAppStoreRecommendedUpdateTime.
        SharedManager.getInstance(context).saveString(APP_STORE_RECOMMENDED_DETAIL, response);
    }

    public static String getAppStoreRecommendDetail(Context context) {
        // Returns null when no response has been saved yet.
        return SharedManager.getInstance(context).getString(APP_STORE_RECOMMENDED_DETAIL, null);
    }

    public static void saveAppStoreRecommendedUpdateTime(Context context, long lastUpdateTime) {
         SharedManager.getInstance(context).saveLong(APP_STORE_RECOMMENDED_UPDATE_TIME, lastUpdateTime);
    }


    public static long getAppStoreRecommendedUpdateTime(Context context) {
        // Returns 0 when no time has been saved, so the elapsed time measured from it is the whole
        // epoch.
        return SharedManager.getInstance(context).getLong(APP_STORE_RECOMMENDED_UPDATE_TIME,0);
    }

    public static void clearCache(Context context) {
        // Removes both keys, so the detail and its time are cleared together.
        SharedManager.getInstance(context).remove(APP_STORE_RECOMMENDED_UPDATE_TIME);
        SharedManager.getInstance(context).remove(APP_STORE_RECOMMENDED_DETAIL);
    }

    /**
     * 异步保存一张指定大小的缩略图
     *
     * @param context      上下文对象
     * @param url          图片路径
     * @param width        缩略图宽度
     * @param height       缩略图高度
     */
    public static Observable<String> saveThumbnailAsync(final Context context, String url, final int width, final int height, final String packageName) {
        // The map runs saveThumbnail, with its blocking Glide load, on whichever scheduler the
        // subscriber sets up. It emits null when decoding fails.
        return Observable.just(url)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String path) {
                        return saveThumbnail(context, path, width, height, packageName);
                    }
                });
    }


    /**
     * 获取存放web应用图标的路径
     * @return  path 路径字符串
     */
    public static String getWebAppIconPath() {
        // The trailing separator lets a file name be added directly to the folder path.
        return FolderManager.getInstance().getFolderPath(WEB_APP_ICON) + File.separator;

    }

    public static String getWebAppIconPath(String packageName) {
        // For a package named a.b, the result is the icon folder followed by a.b.png.
        return  getWebAppIconPath() + packageName + ICON_NAME;
    }

    public static void deleteWebAppIcon(String packageName) {
        // A file that does not exist is left alone, so deleting a missing icon does nothing.
        File  iconFile = new File(getWebAppIconPath(packageName));
        if(iconFile.exists()) {
           iconFile.delete();
        }
    }


    /**
     * 根据传入的源图像文件路径获得一张指定大小的缩略图并保存
     *
     * @param context
     * @param path
     * @param width
     * @param height
     * @return 缩略图绝对路径
     */
    public static String saveThumbnail(Context context, String path, int width, int height, String packageName) {
        Bitmap thumbnailBitmap = getThumbnailBitmap(context, path, width, height);
        // A failed decode returns null and nothing is written to disk.
        if (thumbnailBitmap == null) {
            LogUtil.e(TAG, "getThumbnailBitmap failed! path:" + path);
            return null;
        }
        String savePath = getWebAppIconPath(packageName);
        LogUtil.d(TAG,"saveThumbnail: " + savePath);
        // The bitmap is recycled inside this call. A failed write is only logged, and the path is
        // still returned, so a non-null result does not prove the file exists.
        boolean result = saveThumbnail(thumbnailBitmap, savePath, Bitmap.CompressFormat.PNG);
        if (!result) {
            LogUtil.e(TAG, "saveThumbnail failed! savePath:" + savePath);
        }
        return savePath;
    }

    /**
     * Returns null when the load is interrupted or fails inside Glide. No other exception types
     * are caught here.
     */
    private static Bitmap getThumbnailBitmap(Context context, String path, int width, int height) {
        Bitmap thumbnailBitmap = null;
        try {
          // Blocks until Glide has loaded and decoded the image at width by height. The bitmap is
          // recycled after saving, so it is kept out of Glide's memory cache.
          thumbnailBitmap = Glide.with(context)
                  .asBitmap()
                  .load(path)
                  .apply(RequestOptions.skipMemoryCacheOf(true))
                  .into(width, height)
                  .get();

        } catch (InterruptedException e) {
            LogUtil.e(TAG, "getThumbnailBitmap failed! InterruptedException:" + e.getMessage());
        } catch (ExecutionException e) {
            LogUtil.e(TAG, "getThumbnailBitmap failed! ExecutionException:" + e.getMessage());
        }
        return thumbnailBitmap;
    }


    private static boolean saveThumbnail(Bitmap bitmap, String savePath, Bitmap.CompressFormat format) {
        // Recycles the bitmap whatever the save result, so it cannot be used after this call.
        boolean result = ImageUtils.save(bitmap, savePath, format);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return result;
    }

}
