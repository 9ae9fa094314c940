/*
 * Runs one DownloadRequest on an executor thread. It marks the request RUNNING and wraps
 * DownloadTask in an RxJava Observable whose IOExceptions are retried after a five-second wait. It
 * then maps the final Response to the request's success, pause or error delivery. Afterwards it
 * waits one second and asks DownloadRequestQueue to shut the library down, which happens only when
 * the queue holds no request. The response field is written both by the download action and by the
 * error handler.
 */
package com.brirevan.downloadlib.internal;

import com.brirevan.downloadlib.Priority;
import com.brirevan.downloadlib.Status;
import com.brirevan.downloadlib.request.DownloadRequest;
import com.brirevan.downloadlib.request.DownloadRequestQueue;
import com.brirevan.log.LogUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * 下载线程
 */
public class DownloadRunnable implements Runnable {

    /**
     * 下载的请求
     */
    public final DownloadRequest request;
    /**
     * 优先级
     */
    public final Priority priority;
    /**
     * 请求顺序
     */
    public final int sequence;
    /**
     * 返回流
     */
    private Response response = null;
    /**
     * 设置请求，优先级，顺序
     */
    public DownloadRunnable(DownloadRequest request) {
        this.request = request;
        priority = request.getPriority();
        // Priority and sequence are copied once, when the runnable is built. addRequest sets the
        // sequence number before it builds this runnable, and resume keeps that number, so later
        // reassignments on the request do not reach these fields.
        sequence = request.getSequenceNumber();
    }


    /**
     * 响应各种回调
     */
    @Override
    public void run() {
        LogUtil.d("downloadlib_tag", "downloadRequest run");
        //设置当前状态为运行中
        request.setStatus(Status.RUNNING);
        //创建被观察者
        Observable.create(new Observable.OnSubscribe<Response>() {
            //创建动作
            @Override
            public void call(Subscriber<? super Response> subscriber) {
                DownloadTask downloadTask;
                try {
                    downloadTask = DownloadTask.create(request);
                    // The Response is kept in the field, which onError may later replace. An
                    // IOException from create or run ends this attempt with onError, and retryWhen
                    // intercepts it before it reaches the subscriber.
                    response = downloadTask.run();
                } catch (IOException e) {
                    subscriber.onError(e);
                    return;
                }
                //返回流给观察者
                subscriber.onNext(response);
            }
            //重试的条件和时间间隔
        }).retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Throwable> observable) {
                // Observable.range emits 1 up to the request's retry count, and zipWith pairs each
                // failure with the next index. The retryCount passed on is therefore the 1-based
                // number of the failure, not the request's limit.
                return observable.zipWith(Observable.range(1, request.getRetryCount()), new Func2<Throwable, Integer, Integer>() {
                    @Override
                    public Integer call(Throwable throwable, Integer retryCount) {
                        LogUtil.d("downloadlib_tag", "retry download = " + retryCount + " , can retry = " + (request.getRetryCount() - 1));
                        return retryCount;
                    }
                }).flatMap(new Func1<Integer, Observable<? extends Long>>() {
                    @Override
                    public Observable<? extends Long> call(Integer retryCount) {
                        // Failures 1 to 3 wait five seconds on a timer, whose emission
                        // resubscribes and reruns DownloadTask. With a retry count of 5, the
                        // fourth failure gives index 4, and the new IOException reaches onError.
                        // Timer retries run on RxJava's scheduler thread, not on this one.
                        if (retryCount > 3) {
                            LogUtil.d("downloadlib_tag", "retry over times : retryCount = " + retryCount);
                            return Observable.error(new IOException("ioException"));
                        } else {
                            LogUtil.d("downloadlib_tag", "retry downlaod : return Observable");
                            return Observable.timer((long) 5, TimeUnit.SECONDS);
                        }
                    }
                });
            }
        }).subscribe(new Observer<Response>() {//订阅观察者
            //订阅执行完毕
            @Override
            public void onCompleted() {
                LogUtil.d("downloadlib_tag", "RxJava_onCompleted ");
            }
            //订阅错误处理
            @Override
            public void onError(Throwable e) {
                LogUtil.d("downloadlib_tag", "RxJava_onError : e = " + e.getMessage());
                // Discards any earlier Response and builds one that holds only a connection error.
                // As a result, an exhausted retry always reaches the request as a connection
                // error, whatever the IOException said.
                response = new Response();
                Error error = new Error();
                error.setConnectionError(true);
                response.setError(error);
                request.deliverError(response.getError());
            }
            //订阅取得事件后
            @Override
            public void onNext(Response response) {
                // The order of checks decides the outcome: success, then pause, then error, then
                // cancel. A cancelled response that also carries an error is delivered as an
                // error.
                if (response.isSuccessful()) {
                    LogUtil.d("downloadlib_tag", "onNext success");
                    request.deliverSuccess();
                } else if (response.isPaused()) {
                    LogUtil.d("downloadlib_tag", "onNext pause");
                    request.deliverPauseEvent();
                } else if (response.getError() != null) {
                    LogUtil.d("downloadlib_tag", "onNext errror");
                    request.deliverError(response.getError());
                } else if (response.isCancelled()) {
                    // Cancellation is only logged; nothing is delivered to the request.
                    LogUtil.d("downloadlib_tag", "onNext cancel");
                }
            }
        });
        // This is reached once the first attempt has finished on this thread, or once a retry has
        // been scheduled. After one second, closeDownloadLib shuts down only if the queue map is
        // empty.
        try {
            Thread.sleep(1000);
            DownloadRequestQueue.getInstance().closeDownloadLib();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
