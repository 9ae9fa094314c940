/*
 * Supplies retry predicates in the shape RxJava's retry(Func2) takes. Given the attempt count and
 * the error, each one sleeps on the calling thread and then returns whether to resubscribe.
 * getPredicate allows counts up to 2 and waits count × 5 s. getOneRetryPredicate allows only count
 * 1 and waits 2 s.
 */
package com.brirevan.appupdate.util;

import com.brirevan.appupdate.data.Constants;
import com.brirevan.log.LogUtil;

import rx.functions.Func2;

/**
 * Desc: 重试工具Utils
 */
public class RetryUtil {

    private static final String TAG = Constants.TAG + "RetryUtil";

    public static Func2<Integer, Throwable, Boolean> getPredicate() {
        return new Func2<Integer, Throwable, Boolean>() {
            @Override
            public Boolean call(Integer integer, Throwable throwable) {
                LogUtil.d(TAG, "Retry Count = " + integer);
                // Counts 1 and 2 wait 5000 and 10000 ms and then retry, while count 3 stops at
                // once. The error is ignored, so every kind of failure is retried the same way.
                if (integer > 2) {
                    return false;
                }
                try {
                    // 递增等待时间
                    Thread.sleep(integer * 5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Interrupted, as when the subscription is cancelled: no retry.
                    Thread.currentThread().interrupt();
                    return false;
                }
                return true;
            }
        };
    }

    public static Func2<Integer, Throwable, Boolean> getOneRetryPredicate() {
        return new Func2<Integer, Throwable, Boolean>() {
            @Override
            public Boolean call(Integer integer, Throwable throwable) {
                LogUtil.d(TAG, "Retry2 Count = " + integer);
                // Count 1 waits 2000 ms and retries; count 2 and above stop without waiting.
                if (integer > 1) {
                    return false;
                }
                try {
                    Thread.sleep(integer * 2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Interrupted, as when the subscription is cancelled: no retry.
                    Thread.currentThread().interrupt();
                    return false;
                }
                return true;
            }
        };
    }
}
