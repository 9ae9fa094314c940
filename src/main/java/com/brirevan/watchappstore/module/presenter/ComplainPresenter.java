/*
 * Sends a user's complaint about one app version and reports the outcome to an IComplaintView.
 * uploadComplaintText fills a ComplaintAppBean with the app ID, version code, text, the watch ID
 * read at construction and fixed type values. It sends the bean through AppInfoNetServeProxy on
 * the io scheduler and handles the reply on the main thread. Success shows a toast and returns to
 * the app detail screen; failure shows a network-error toast. isUpload records the outcome of the
 * last attempt, and getWatchVersion with formatDate builds a version string from device system
 * properties.
 */
package com.brirevan.watchappstore.module.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.brirevan.log.LogUtil;
import com.brirevan.system.account.Device;
import com.brirevan.system.account.WatchAccountBase;
import com.brirevan.system.account.WatchDevice;
import com.brirevan.watchappstore.R;
import com.brirevan.watchappstore.module.callback.IComplaintView;
import com.brirevan.watchappstore.module.view.AppDetailActivity;
import com.brirevan.watchappstore.net.AppInfoNetServeProxy;
import com.brirevan.watchappstore.net.bean.ComplaintAppBean;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ComplainPresenter extends MvpBasePresenter<IComplaintView> {

    private static final String TAG = "ComplainPresenter";

    private final Context mContext;
    private final AppInfoNetServeProxy netServerProxy;
    /**
     * Read once in the constructor, so a later account change on the watch does not reach this
     * presenter.
     */
    private String mWatchId;

    /**
     * Starts false, becomes true after a successful send and false again after a failed one;
     * isUploadFeedback reports it.
     */
    private boolean isUpload = false;

    public ComplainPresenter(Context context) {
        mContext = context;
        netServerProxy = new AppInfoNetServeProxy(context);
        mWatchId = WatchAccountBase.getAccountWatchId(mContext);
    }

    public void uploadComplaintText(int appId, int appVerCode, String complaintContent) {
        ComplaintAppBean complaintApp = new ComplaintAppBean();
        complaintApp.setAppId(appId);
        complaintApp.setVerCode(appVerCode);
        complaintApp.setContent(complaintContent);
        complaintApp.setAccountId(mWatchId);
        complaintApp.setType(0);
        complaintApp.setCommentType("6");

        LogUtil.i(TAG, "uploadComplaintText = " + complaintApp);


        netServerProxy.complaintApp(complaintApp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i(TAG, "uploadComplaintText onError = " + e.getMessage());
                        // The view can be detached before the reply arrives, so both the null
                        // check and isViewAttached guard the toast.
                        if (getView() != null && isViewAttached()) {
                            getView().showToast(mContext.getResources().getString(R.string.complaint_net_unreachable));
                        }
                        isUpload = false;

                    }

                    @Override
                    public void onNext(Object s) {
                        LogUtil.i(TAG, "uploadComplaintText success = " + s);
                        if (getView() != null && isViewAttached()) {
                            getView().showToast(mContext.getResources().getString(R.string.complaint_submit_success));
                            Intent intent = new Intent(mContext, AppDetailActivity.class);
                            // On success the screen goes back to the AppDetailActivity of this
                            // app, which started it, and finishes itself.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            getView().startActivityAndFinish(intent);
                        }
                        // The flag is set even when no view is attached, so isUploadFeedback still
                        // reports the success.
                        isUpload = true;
                    }
                });
    }

    /**
     * The watch version is joined with two system properties, each added with an underscore only
     * when it is non-empty, and the build date is turned into yyMMdd by formatDate. For example,
     * version "V" with number "12" and a build date gives "V_12_" followed by six digits.
     */
    private String getWatchVersion() {
        Device watchDevice = new WatchDevice(mContext);
        StringBuilder watchVersion = new StringBuilder(watchDevice.getWatchVersion());

        String jenkinsNumber = watchDevice.getSystemProperty("ro.product.jenkins.number");
        LogUtil.i(TAG, "jenkinsNumber：" + jenkinsNumber);
        if (!TextUtils.isEmpty(jenkinsNumber)) {
            watchVersion.append("_").append(jenkinsNumber);
        }
        String buildDate = watchDevice.getSystemProperty("ro.build.date.utc");
        LogUtil.i(TAG, "编译日期：" + buildDate);
        if (!TextUtils.isEmpty(buildDate)) {
            buildDate = formatDate(buildDate);
            watchVersion.append("_").append(buildDate);
        }
        return watchVersion.toString();
    }

    /**
     * The input is read as seconds since the epoch and multiplied by 1000 for Date, then formatted
     * in the default time zone. An empty or non-numeric input falls back to today's date, so the
     * result always has the yyMMdd form.
     */
    private static String formatDate(String date) {

        SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
        if (!TextUtils.isEmpty(date)) {
            long time = 0;
            try {
                time = Long.parseLong(date);
            } catch (NumberFormatException e) {
                LogUtil.e(TAG, Log.getStackTraceString(e));
                date = format.format(new Date());
                return date;
            }
            date = format.format(new Date(time * 1000));
        } else {
            date = format.format(new Date());
        }
        return date;
    }

    public boolean isUploadFeedback() {
        return isUpload;
    }
}
