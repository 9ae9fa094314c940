package com.brirevan.appupdate.net;

import com.brirevan.appupdate.net.bean.AutoUpdateSwitch;
import com.brirevan.appupdate.net.bean.CallbackRequest;
import com.brirevan.appupdate.net.bean.QueryUrlRequest;
import com.brirevan.appupdate.net.bean.RemoteAppRequest;
import com.brirevan.appupdate.net.bean.RemoteAppResponse;
import com.brirevan.appupdate.net.bean.SyncAppRequest;
import com.brirevan.common.AppImgRequest;
import com.brirevan.common.AppImgResponse;
import com.brirevan.httplib.bean.NetBaseResult;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * App网络请求接口
 */
public interface IAppUpgradeHttp {

    /**
     * 获取app网络信息
     */
    @POST("/appstore/userapp/watch/latest")
    Observable<NetBaseResult<List<RemoteAppResponse>>> getRemoteAppInfo(@Body RemoteAppRequest request);

    /**
     * 查询app下载链接
     */
    @POST("/appstore/userapp/detectWhenUnbounded")
    Observable<NetBaseResult<List<RemoteAppResponse>>> queryAppUrl(@Body QueryUrlRequest request);

    /**
     * 回调服务器app操作结果
     */
    @POST("/appstore/userapp/actionsCallBack")
    Observable<NetBaseResult<Integer>> reportStatus(@Body CallbackRequest request);

    /**
     * 上报app信息，全量或者增量
     */
    @POST("/appstore/userapp/updateAllUserApps")
    Observable<NetBaseResult<String>> syncAppInfo(@Body SyncAppRequest request);

    /**
     * 获取远程服务器app信息
     */
    @POST("/appstore/app/info")
    Observable<NetBaseResult<AppImgResponse>> getRemoteAppImg(@Body AppImgRequest requestBody);

    /**
     * 获取更新开关状态
     */
    @GET("/appstore/switch/getStoreSwitch/{watchId}")
    Observable<NetBaseResult<AutoUpdateSwitch>> getAutoUpdateStatus(@Path("watchId") String watchId);
}
