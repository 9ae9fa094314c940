/*
 * Any broadcast delivered here, whatever its action, clears the install progress notification. It
 * then sends TYPE_STOP to at most one running update service, and ThirdAppService is checked
 * before SystemAppService.
 */
package com.brirevan.appupdate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirevan.appupdate.data.Constants;
import com.brirevan.appupdate.service.SystemAppService;
import com.brirevan.appupdate.service.ThirdAppService;
import com.brirevan.appupdate.util.AppUtil;
import com.brirevan.appupdate.util.NotifyUtil;
import com.brirevan.log.LogUtil;

/**
 * 停止更新相关的广播们，统一起一个头命名
 */
public class StopUpdateReceiver extends BroadcastReceiver {

    private static final String TAG = Constants.TAG + "StopUpdateReceiver";

    /** 停止应用更新接收器 */
    private static final String STOP_RECEIVER = "com.brirevan.action.receiver.STOP_APP_UPDATE";

    /** 第三方应用服务名称 */
    private static final String THIRD_APP_SERVICE_NAME = "com.brirevan.appupdate.service.ThirdAppService";

    /** 系统应用服务名称 */
    private static final String SYSTEM_APP_SERVICE_NAME = "com.brirevan.appupdate.service.SystemAppService";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d(TAG, "Receiver Stop App Update, ServiceAction = "
                + intent.getAction());
        stopService(context);
    }

    private void stopService(Context context) {
        NotifyUtil.cleanProgressNotify(context);    //删除安装中的进度提示
        // Because this is else-if, only ThirdAppService receives the stop command when both
        // services are running.
        if (AppUtil.isServiceWorking(context, THIRD_APP_SERVICE_NAME)) {    //第三方服务
            Intent stopIntent = new Intent(context, ThirdAppService.class);
            stopIntent.putExtra(Constants.Bundle.KEY_TYPE, Constants.Bundle.TYPE_STOP);
            context.startService(stopIntent);
        } else if (AppUtil.isServiceWorking(context, SYSTEM_APP_SERVICE_NAME)) {    //系统服务
            Intent stopIntent = new Intent(context, SystemAppService.class);
            stopIntent.putExtra(Constants.Bundle.KEY_TYPE, Constants.Bundle.TYPE_STOP);
            context.startService(stopIntent);
        }
    }
}
