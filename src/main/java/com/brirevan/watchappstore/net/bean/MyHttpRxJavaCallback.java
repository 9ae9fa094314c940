/*
 * Turns a raw server reply into an AppInfoResult inside an Rx chain, as a Func1. A null reply, or
 * any code other than the success constant, becomes a thrown unchecked exception, so the chain's
 * error path runs in place of a next value.
 */
package com.brirevan.watchappstore.net.bean;

import com.brirevan.httplib.okhttp.WatchHttpResultException;
import com.brirevan.log.LogUtil;

import rx.functions.Func1;

public class MyHttpRxJavaCallback implements Func1<MyNetBaseResult, AppInfoResult> {
    private static final String TAG="MyHttpRxJavaCallback";

    @Override
    public AppInfoResult call(MyNetBaseResult httpResponse) {

        if (httpResponse == null){
            String errorMessage = "terrible error:http response of httpResponse is null!";
            LogUtil.e(TAG, errorMessage);
            //请求的结果为空，也将其主动转化为RuntimeException,来引发Rx的错误回调
            throw new NullPointerException(errorMessage);
        }

        String responseCode = httpResponse.getCode();


        //此处的代码用于确认服务器是否返回了不正确的返回码，从而进行了额外的处理
        if (!MyNetBaseResult.SUCCESS.equals(responseCode)) {
            //将返回码简单用RuntimeException的形式，传给rx的错误回调
            throw new WatchHttpResultException(responseCode);
        }

        // Only data and page are copied over; desc, the push error and the grey code are dropped
        // here.
        AppInfoResult appInfoResult=new  AppInfoResult();
        appInfoResult.setData(httpResponse.getData());
        appInfoResult.setPage(httpResponse.getPage());
        return appInfoResult;
    }
}
