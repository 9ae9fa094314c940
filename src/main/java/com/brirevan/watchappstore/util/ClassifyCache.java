/*
 * Caches the home classification list as JSON in shared storage, with the time it was saved. It
 * serves the list back through an Observable only while that time is less than four hours old.
 * updateLocalClassify writes the time and then the data, getLocalClassify reads both when
 * subscribed, and cleanLocalClassify removes both.
 */
package com.brirevan.watchappstore.util;

import android.content.Context;

import com.brirevan.utils.encode.JSONUtil;
import com.brirevan.utils.storage.SharedManager;
import com.brirevan.watchappstore.net.bean.RespClassify;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ClassifyCache {

    /**
     * 4 × 60 × 60 × 1000 = 14,400,000 ms. The product fits in an int before it is widened to long.
     */
    private static final long CACHE_TIME = 4 * 60 * 60 * 1000;

    private static final String CLASSIFY_UPDATE_TIME = "classifyUpdateTime";
    private static final String CLASSIFY = "classify";

    private SharedManager sharedManager;

    public ClassifyCache(Context context) {
        sharedManager = SharedManager.getInstance(context);
    }

    /**
     * 获取本地缓存的首页分类数据
     * 如果更新时间超过4个小时，返回null
     *
     * @return List<RespClassify> || null
     */
    public Observable<List<RespClassify>> getLocalClassify() {
        return Observable.create(new Observable.OnSubscribe<List<RespClassify>>() {
            @Override
            public void call(Subscriber<? super List<RespClassify>> subscriber) {
                // The age is checked when the Observable is subscribed, not when it is created.
                // With no saved time, 0 makes the age huge, so null is emitted. Either branch
                // emits exactly one item and then completes.
                if ((System.currentTimeMillis() - getClassifyUpdateTime()) > CACHE_TIME) {
                    subscriber.onNext(null);
                } else {
                    List<RespClassify> classify = getClassify();
                    subscriber.onNext(classify);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 将接口获取到的最新数据存入本地，并且设置更新的时间
     *
     * @param classify
     */
    public void updateLocalClassify(List<RespClassify> classify) {
        // Sets the time before the data. Both come from the system clock and the list given here.
        setClassifyUpdateTime();
        setClassify(classify);
    }

    /**
     * 清理本地保存的分类数据
     */
    public void cleanLocalClassify() {
        sharedManager.remove(CLASSIFY_UPDATE_TIME);
        sharedManager.remove(CLASSIFY);
    }


    private void setClassifyUpdateTime() {
        sharedManager.saveLong(CLASSIFY_UPDATE_TIME, System.currentTimeMillis());
    }

    private long getClassifyUpdateTime() {
        return sharedManager.getLong(CLASSIFY_UPDATE_TIME,0);
    }

    private List<RespClassify> getClassify() {
        String classifyStr = sharedManager.getString(CLASSIFY, "");
        // Unchecked cast of the raw List returned by JSONUtil into a list of RespClassify.
        List<RespClassify> classify = (List) JSONUtil.toCollection(classifyStr, List.class, RespClassify.class);
        return classify;
    }

    private void setClassify(List<RespClassify> classify) {
        // The list is stored as one JSON string under a single key.
        String classifyStr = JSONUtil.toJSON(classify);
        sharedManager.saveString(CLASSIFY, classifyStr);
    }

}
