/*
 * Declares the store's REST endpoints as a Retrofit interface, where each method maps to one HTTP
 * request and returns an RxJava Observable. POST methods serialize their @Body bean as the request
 * body. The two GET methods put the watch id into the URL path. The three list-page endpoints
 * return the non-generic MyNetBaseResult, and all others use NetBaseResult with a typed payload.
 */
package com.brirevan.watchappstore.net;

import com.brirevan.common.AppImgRequest;
import com.brirevan.common.AppImgResponse;
import com.brirevan.httplib.bean.NetBaseResult;
import com.brirevan.watchappstore.net.bean.AppImgListRequest;
import com.brirevan.watchappstore.net.bean.AppInfoResponse;
import com.brirevan.watchappstore.net.bean.AppSupportVersion;
import com.brirevan.watchappstore.net.bean.CallbackRequest;
import com.brirevan.watchappstore.net.bean.CommentScoreBean;
import com.brirevan.watchappstore.net.bean.ComplaintAppBean;
import com.brirevan.watchappstore.net.bean.MyNetBaseResult;
import com.brirevan.watchappstore.net.bean.NeedUpdateAppsRequest;
import com.brirevan.watchappstore.net.bean.ReqClassifyApp;
import com.brirevan.watchappstore.net.bean.ReqPager;
import com.brirevan.watchappstore.net.bean.RequestBody;
import com.brirevan.watchappstore.net.bean.RespClassify;
import com.brirevan.watchappstore.net.bean.UpdateUserAppStatusResponse;
import com.brirevan.watchappstore.net.bean.UpdateUserAppstatus;
import com.brirevan.watchappstore.net.bean.VersionResponse;
import com.brirevan.watchappstore.net.bean.WatchAllowSwitch;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Every path starts with a slash, so Retrofit resolves it against the host root of the base URL
 * and drops any path segment the base URL carries. The service is created once by
 * AppInfoNetServeProxy, which is the only caller shown. The proxy unwraps results with
 * MyHttpRxJavaCallback for the MyNetBaseResult methods and with HttpRxJavaCallback for the
 * NetBaseResult ones. Both reportStatus and updateUserDownType share the CallbackRequest body,
 * with different fields filled in.
 */
public interface IAppUpgradeHttp {
    /**
     * 推荐应用
     */
    @POST("/appstore/appRecommend/getRecommendedApp")
    Observable<MyNetBaseResult> getRecommendedApp(@Body ReqPager pageInfoRequest);

    /**
     * 可卸载的应用（手表上已安装的应用）
     */
    @POST("/appstore/app/myUninstallAppList")
    Observable<MyNetBaseResult> getUninstallApp(@Body ReqPager pageInfoRequest);
    /**
     * 所有应用
     */
    @POST("/appstore/app/list")
    Observable<MyNetBaseResult> getAllAppList(@Body RequestBody body);

    /**
     * 获取应用分类
     */
    @GET("/appstore/classify/list/{watchId}")
    Observable<NetBaseResult<List<RespClassify>>> getClassify(@Path("watchId") String watchId);

    /**
     * 分类获取应用
     */
    @POST("/appstore/app/classification")
    Observable<MyNetBaseResult> getClassificationApp(@Body ReqClassifyApp classifyapp);

    /**
     * 获取远程应用截图
     */
    @POST("/appstore/app/info")
    Observable<NetBaseResult<AppImgResponse>> getRemoteAppImg(@Body AppImgRequest imgRequest);

    /**
     * 获取多个远程应用截图
     */
    @POST("/appstore/app/infos")
    Observable<NetBaseResult<List<AppImgResponse>>> getRemoteAppImgList(@Body AppImgListRequest appImgListRequest);

    /**
     * 获取应用适配版本
     */
    @POST("/appstore/userapp/determineInstallableVersion")
    Observable<NetBaseResult<VersionResponse>> getAppSupportVersion(@Body AppSupportVersion appSupportVersion);

    /**
     * 更新应用开关及应用状态
     */
    @POST("/appstore/userapp/updateUserAppstatus")
    Observable<NetBaseResult<UpdateUserAppStatusResponse>> updateUserAppStatus(@Body UpdateUserAppstatus updateAppSwitch);

    /**
     * 获取应用开关
     */
    @GET("/appstore/switch/getStoreSwitch/{watchId}")
    Observable<NetBaseResult<WatchAllowSwitch>> getStoreSwitch(@Path("watchId") String watchId);

    /**
     * 获取用户应用需要升级的应用
     */
    @POST("/appstore/app/myUpdates")
    Observable<NetBaseResult<List<AppInfoResponse>>> getNeedUpdatesApps(@Body NeedUpdateAppsRequest request);

    /**
     * 举报应用
     */
    @POST("/appstore/comment")
    Observable<NetBaseResult<Object>> complaintApp(@Body ComplaintAppBean appScoringBean);

    /**
     * 应用评分
     */
    @POST("/appstore/comment/userScoring")
    Observable<NetBaseResult<Object>> commentScoreApp(@Body CommentScoreBean appScoringBean);

    /**
     * 应用卸载之后 回调上报
     */
    @POST("/appstore/userapp/actionsCallBack")
    Observable<NetBaseResult<Integer>> reportStatus(@Body CallbackRequest callbackBean);

    /**
     * 更新用户网络安装方式
     */
    @POST("/appstore/userapp/updateUserDownType")
    Observable<NetBaseResult<Object>> updateUserDownType(@Body CallbackRequest callbackBean);
}
