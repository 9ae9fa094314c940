/*
 * Turns package broadcasts into events on the default EventBus: a plain removal becomes
 * UninstallSuccessEvent, a plain addition becomes AddSuccessEvent, and a replace becomes
 * ChangeSuccessEvent. Each event carries the package name.
 */
package com.brirevan.watchappstore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirevan.log.LogUtil;
import com.brirevan.watchappstore.constant.StoreConstants;
import com.brirevan.watchappstore.module.event.AddSuccessEvent;
import com.brirevan.watchappstore.module.event.ChangeSuccessEvent;
import com.brirevan.watchappstore.module.event.UninstallSuccessEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the store's screens when the watch removed, added or replaced a package.
 */
public class AppChangedReceiver extends BroadcastReceiver {

    private static final String TAG = StoreConstants.TAG + "AppChangedReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Package broadcasts carry the package in the data Uri; without it there is nothing to
        // report, so the broadcast is ignored.
        if (intent.getData() == null) {
            return;
        }
        // For a Uri such as package:com.example.app, this yields com.example.app.
        String packageName = intent.getData().getSchemeSpecificPart();
        // A replace also sends a removal and an addition, both marked as replacing.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        LogUtil.d(TAG, intent.getAction() + " " + packageName + " replacing = " + replacing);
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && !replacing) {
            EventBus.getDefault().post(new UninstallSuccessEvent(packageName));
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && !replacing) {
            EventBus.getDefault().post(new AddSuccessEvent(packageName));
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
            EventBus.getDefault().post(new ChangeSuccessEvent(packageName));
        }
    }
}
