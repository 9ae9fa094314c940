/*
 * Unwraps a NetBaseResult in an Rx map step, passing its data on or failing the stream.
 */
package com.brirevan.httplib.net;

import com.brirevan.httplib.LogTag;
import com.brirevan.httplib.bean.NetBaseResult;
import com.brirevan.httplib.okhttp.WatchHttpResultException;
import com.brirevan.log.LogUtil;

import rx.functions.Func1;

/**
 * Maps the server's answer to its data; any other code than success is thrown as a
 * WatchHttpResultException, so Rx routes it to the error callback.
 */
public class HttpRxJavaCallback<T> implements Func1<NetBaseResult<T>, T> {

    private static final String TAG = LogTag.tag("HttpRxJavaCallback");

    @Override
    public T call(NetBaseResult<T> result) {
        if (result == null) {
            throw new NullPointerException("http response is null!");
        }
        // SUCCESS is the receiver of equals, so a null code also counts as a failure and is thrown
        // with a null code.
        if (!NetBaseResult.SUCCESS.equals(result.getCode())) {
            LogUtil.e(TAG, "server answered " + result);
            throw new WatchHttpResultException(result.getCode());
        }
        // On success the data is returned as it is, even when it is null.
        return result.getData();
    }
}
