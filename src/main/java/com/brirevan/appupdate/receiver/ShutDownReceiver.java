/*
 * Clears the overheat flag and the reboot check success flag, and sets the last remote request
 * time to zero. None of these saved states therefore carries over past a shutdown broadcast.
 */
package com.brirevan.appupdate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirevan.appupdate.data.Constants;
import com.brirevan.appupdate.util.SharedUtil;
import com.brirevan.log.LogUtil;

/**
 * Description: shut down receiver, resets saved update states
 */
public class ShutDownReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d(Constants.TAG,"shutdown receiver!");
        SharedUtil.saveHighTemperature(context, false);
        SharedUtil.saveRebootCheckSuccess(context, false);
        SharedUtil.saveLastRemoteTime(context, 0);
    }
}
