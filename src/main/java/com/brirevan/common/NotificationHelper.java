/*
 * Sets a Notification.Builder's large and small icons from two resource ids, swapping the ids
 * first when WatchModelUtil.isGaotong() returns true.
 */
package com.brirevan.common;

import android.app.Notification;
import android.content.Context;
import android.graphics.BitmapFactory;

import com.brirevan.utils.system.WatchModelUtil;

/**
 * @desc   按机型适配Notification的图标
 */
public class NotificationHelper {


    public static void adaptIcon(Context context, Notification.Builder builder, int resSmall, int resBig) {
        //高通机型交换大小图标
        if (WatchModelUtil.isGaotong()) {
            // This swap changes only the local parameters; the caller's own variables are
            // untouched.
            int temp = resSmall;
            resSmall = resBig;
            resBig = temp;
        }
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), resBig));
        builder.setSmallIcon(resSmall);
    }
}
