/*
 * Declares the Retrofit endpoints for profile edits, phone and email binding, code checks, avatar
 * upload, advertising, messages, app version and robot network reset. Every method returns an
 * RxJava 1 Observable and takes its parameters as one JSON string in the data query parameter.
 * Every method except getAppAdvertisementList also takes a token query parameter, so the JSON
 * travels URL-encoded in the query string, even for the multipart POST.
 */
package com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api;

import com.bralatix.sweeprobot.l9korean.JavaBean.AdvertiseBean;
import com.bralatix.sweeprobot.l9korean.JavaBean.NotificationServer;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.JavaBean.VersionUpdata;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.HttpResponse;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import java.util.List;

/**
 * Instances come from client.createService(UserApi.class) in UserRequests. Endpoints declared with
 * a bare HttpResponse leave the payload untyped, while getAppAdvertisementList, getUserInfo,
 * getMessageList, updateAppVersion and synchronizeAppVersion declare typed payloads, so changing
 * those generic types changes how their responses are read.
 */
public interface UserApi {

    /**
     * 添加手机号
     */
    @GET("addUserInfo")
    rx.Observable<HttpResponse> addUserInfo(@Query("token") String token, @Query("data") String body);

    /**
     * 上传头像文件
     */
    @Multipart
    @POST("uploadAvatarFile")
    rx.Observable<HttpResponse> uploadAvatarFile(@Part MultipartBody.Part file, @Query("token") String token, @Query("data") String body);

    /**
     * 修改用户密码或基本信息
     */
    @GET("editUserInfo")
    rx.Observable<HttpResponse> editUserInfo(@Query("token") String token, @Query("data") String body);

    /**
     * 检验邮箱验证码
     */
    @GET("checkEmailCode")
    rx.Observable<HttpResponse> checkEmailCode(@Query("token") String token, @Query("data") String body);

    /**
     * 检验手机验证码
     */
    @GET("checkPhoneCode")
    rx.Observable<HttpResponse> checkPhoneCode(@Query("token") String token, @Query("data") String body);
    /**
     * 修改绑定邮箱
     */
    @GET("editUserEmail")
    rx.Observable<HttpResponse> editUserEmail(@Query("token") String token, @Query("data") String body);
    /**
     * 绑定手机号
     */
    @GET("editUserPhone")
    rx.Observable<HttpResponse> editUserPhone(@Query("token") String token, @Query("data") String body);


    /**
     * 获取广告信息
     */
    @GET("getAPPAdvertisementList")
    rx.Observable<HttpResponse<List<AdvertiseBean>>> getAppAdvertisementList(@Query("data") String body);

    /**
     * 获取用户信息 getUserInfo
     */
    @GET("getUserInfo")
    rx.Observable<HttpResponse<UserData>> getUserInfo(@Query("token") String token, @Query("data") String body);

    /**
     * 获取消息列表
     */
    @GET("getMessageList")
    rx.Observable<HttpResponse<List<NotificationServer>>> getMessageList(@Query("token") String token, @Query("data") String body);

    /**
     * 升级App
     */
    @GET("updateAppVersion")
    rx.Observable<HttpResponse<VersionUpdata>> updateAppVersion(@Query("token") String token, @Query("data") String body);

    /**
     * 同步APP版本号
     */
    @GET("synchronizeAppVersion")
    rx.Observable<HttpResponse<VersionUpdata>> synchronizeAppVersion(@Query("token") String token, @Query("data") String body);

    /**
     * 获取产品信息
     */
    @GET("getProductionInfo")
    rx.Observable<HttpResponse> getProductionInfo(@Query("token") String token, @Query("data") String body);
    /**
     * 重置扫地机网络
     */
    @GET("resetMachineNetStatus")
    rx.Observable<HttpResponse> resetMachineNetStatus(@Query("token") String token, @Query("data") String body);

}
