/*
 * Shows an installing tip with an endlessly spinning progress icon and a shortened application
 * name. The constructor inflates the layout into this view; showView starts the spin, cancelView
 * stops it, and setAppName sets the text.
 */
package com.brirevan.appupdate.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.appupdate.R;
import com.brirevan.appupdate.data.Constants;
import com.brirevan.log.LogUtil;

/**
 * Description :显示升级提示的 View
 * PackageName : com.brirevan.appupdate.view
 */
public class AppUpdateLayout extends RelativeLayout {
    private static final String TAG = Constants.TAG + "AppUpdateLayout";

    private ImageView ivProgress;
    private TextView tvInstallName;
    private RotateAnimation animation;

    public AppUpdateLayout(Context context) {
        super(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_appupdate_tip, this);
        ivProgress = (ImageView) rootView.findViewById(R.id.iv_progress);
        tvInstallName = (TextView) rootView.findViewById(R.id.tv_app_update);
    }

    public void showView(){
        LogUtil.d(TAG,"Show View!");
        // Each call makes a new animation that turns the icon about its own centre, one full turn
        // per second, at a steady speed with no end.
        animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//图片自身中点为中心点，进行旋转
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());//匀速转动
        ivProgress.startAnimation(animation);
    }

    /**
     * Does nothing unless showView ran after the last cancel.
     */
    public void cancelView(){
        if(animation != null){
            animation.cancel();
            animation = null;
        }
    }

    public void setAppName(String appName){
        // An empty or null name leaves the previous text in place.
        if (TextUtils.isEmpty(appName)) {
            LogUtil.d(TAG, "App Name Is Empty!");
            return;
        } else {
            // Names over five characters keep their first four, so a ten-letter name ends up as
            // four letters plus "..." while a five-letter name is kept whole.
            if (appName.length() > 5) {
                appName = appName.substring(0, 4)+"...";
            }
        }
        appName = getResources().getString(R.string.installing)+appName;
        tvInstallName.setText(appName);
    }

}
