/*
 * Tracks an overheat state in a flag that SharedUtil saves, and the flag is set or cleared by two
 * broadcasts. Entering overheat clears the install progress notification and tells a running
 * ThirdAppService to stop. Leaving overheat restarts ThirdAppService only when neither update
 * service is still running. Because the flag is checked first, a repeated broadcast of the same
 * action does nothing after the first one.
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
import com.brirevan.appupdate.util.SharedUtil;
import com.brirevan.log.LogUtil;

/**
 * 温度过高广播
 */
public class HighTemperatureReceiver extends BroadcastReceiver {

    private static final String TAG = Constants.TAG + "HighTemperatureReceiver";

    /** 温度过高 */
    private static final String SHOW_HIGH_TEMPERATURE = "android.intent.action.KILL_APP";

    /** 隐藏过高温度提示 */
    private static final String HIDE_HIGH_TEMPERATURE = "android.intent.action.HIGH_TEMPERATURE_END";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.d(TAG, "Receiver Stop App Update, Action = " + action);
        // A repeated start-of-overheat broadcast returns at once because the flag is already true,
        // so the stop command is sent at most once per overheat period.
        if (SHOW_HIGH_TEMPERATURE.equals(intent.getAction())) {
            if (SharedUtil.getHighTemperature(context)) {  //已经是温度过热状态，不需要再显示
                return;
            }

            NotifyUtil.cleanProgressNotify(context);    //删除安装中的进度提示
            SharedUtil.saveHighTemperature(context, true);  //设置当前为温度过热状态
            // The stop is sent as a startService command with TYPE_STOP, so the service handles
            // its own shutdown. It is sent only if the service is already running, so an idle
            // service is not launched just to be told to stop.
            if (AppUtil.isServiceWorking(context, ThirdAppService.class.getName())) {
                Intent stopIntent = new Intent(context, ThirdAppService.class);
                stopIntent.putExtra(Constants.Bundle.KEY_TYPE, Constants.Bundle.TYPE_STOP);
                context.startService(stopIntent);
            }
        } else if (HIDE_HIGH_TEMPERATURE.equals(action)) {
            if (!SharedUtil.getHighTemperature(context)) {  //当前不在温度过热状态，不需要再隐藏
                return;
            }

            SharedUtil.saveHighTemperature(context, false); //设置当前状态为正常

            boolean isThirdAppWorking = AppUtil.isServiceWorking(context, ThirdAppService.class.getName());
            boolean isSystemAppWorking = AppUtil.isServiceWorking(context, SystemAppService.class.getName());
            // The flag was already cleared above, so a later end broadcast returns early and will
            // not restart the service either.
            if (isThirdAppWorking || isSystemAppWorking) {  //服务仍在运行时不在这里处理
                return;
            }

            NotifyUtil.cleanProgressNotify(context);    //清除安装中的进度通知提示

            // TYPE_START makes ThirdAppService run a new check now that the temperature is back to
            // normal.
            Intent startIntent = new Intent(context, ThirdAppService.class);    //重新检查
            startIntent.putExtra(Constants.Bundle.KEY_TYPE, Constants.Bundle.TYPE_START);
            context.startService(startIntent);
        }
    }
}
