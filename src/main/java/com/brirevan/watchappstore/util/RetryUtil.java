/*
 * Builds a predicate for RxJava's retry that gets the attempt count and the error. It ignores the
 * error, so every exception type is retried. For counts 1 to 3 it sleeps that many seconds on the
 * calling thread and allows a retry; from 4 on it refuses.
 */
package com.brirevan.watchappstore.util;

import com.brirevan.log.LogUtil;
import com.brirevan.watchappstore.constant.StoreConstants;

import rx.functions.Func2;

/**
 * description：请求异常时重试代码
 */

public class RetryUtil {

    private static final String TAG = StoreConstants.TAG + "RetryUtil";


    public static Func2<Integer, Throwable, Boolean> getPredicate() {
        return new Func2<Integer, Throwable, Boolean>() {
            @Override
            public Boolean call(Integer integer, Throwable throwable) {
                LogUtil.d(TAG, "Retry Count = " + integer);
                //只重试三次
                if (integer > 3) {
                    return false;
                } else {
                    try {
                        //重试延时随次数递增
                        Thread.sleep(integer * 1000L);
                    } catch (InterruptedException e) {
                        // After an interrupt the stack trace is printed and the retry is still
                        // allowed.
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        };
    }
}
