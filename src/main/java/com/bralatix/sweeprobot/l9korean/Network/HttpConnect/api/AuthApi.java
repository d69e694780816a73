package com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api;

import com.bralatix.sweeprobot.l9korean.JavaBean.LoginData;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.HttpResponse;

import retrofit2.http.Query;

/**
 * AuthApi 类是一个接口，定义了与用户认证和账户管理相关的API方法。
 */
public interface AuthApi {
    /**
     * 登录方法，用于用户登录。
     *
     * @param data 请求数据。
     * @return 返回一个包含用户登录信息的HttpResponse对象。
     */
    @retrofit2.http.GET("login")
    rx.Observable<HttpResponse<LoginData>> login(@Query("data") String data);

    /**
     * 验证邮箱验证码。
     *
     * @param data 请求数据。
     * @return 返回一个包含验证码验证结果的HttpResponse对象。
     */
    @retrofit2.http.GET("verifyEmailCode")
    rx.Observable<HttpResponse> verifyEmailCode(@Query("data") String data);

    /**
     * 验证邮箱验证码（带令牌）。
     *
     * @param token 身份验证令牌。
     * @param data  请求数据。
     * @return 返回一个包含验证码验证结果的HttpResponse对象。
     */
    @retrofit2.http.GET("verifyEmailCode")
    rx.Observable<HttpResponse> verifyEmailCode(@Query("token") String token, @Query("data") String data);

    /**
     * 验证电话验证码。
     *
     * @param data 请求数据。
     * @return 返回一个包含验证码验证结果的HttpResponse对象。
     */
    @retrofit2.http.GET("verifyPhoneCode")
    rx.Observable<HttpResponse> verifyPhoneCode(@Query("data") String data);

    /**
     * 验证电话验证码（带令牌）。
     *
     * @param token 身份验证令牌。
     * @param data  请求数据。
     * @return 返回一个包含验证码验证结果的HttpResponse对象。
     */
    @retrofit2.http.GET("verifyPhoneCode")
    rx.Observable<HttpResponse> verifyPhoneCode(@Query("token") String token, @Query("data") String data);

    /**
     * 通过邮箱注册用户。
     *
     * @param data 请求数据。
     * @return 返回一个包含注册结果的HttpResponse对象。
     */
    @retrofit2.http.GET("registerByEmail")
    rx.Observable<HttpResponse<LoginData>> registerByEmail(@Query("data") String data);

    /**
     * 通过电话注册用户。
     *
     * @param data 请求数据。
     * @return 返回一个包含注册结果的HttpResponse对象。
     */
    @retrofit2.http.GET("registerByPhone")
    rx.Observable<HttpResponse<LoginData>> registerByPhone(@Query("data") String data);

    /**
     * 忘记密码，通过邮箱重置。
     *
     * @param token 身份验证令牌。
     * @param data  请求数据。
     * @return 返回一个包含重置密码结果的HttpResponse对象。
     */
    @retrofit2.http.GET("forgetPasswordByEmail")
    rx.Observable<HttpResponse> forgetPasswordByEmail(@Query("token") String token, @Query("data") String data);

    /**
     * 忘记密码，通过电话重置。
     *
     * @param token 身份验证令牌。
     * @param data  请求数据。
     * @return 返回一个包含重置密码结果的HttpResponse对象。
     */
    @retrofit2.http.GET("forgetPasswordByPhone")
    rx.Observable<HttpResponse> forgetPasswordByPhone(@Query("token") String token, @Query("data") String data);

    /**
     * 获取用户密码。
     *
     * @param token 身份验证令牌。
     * @param data  请求数据。
     * @return 返回一个HttpResponse对象。
     */
    @retrofit2.http.GET("getUserPassword")
    rx.Observable<HttpResponse> getUserPassword(@Query("token") String token, @Query("data") String data);

    /**
     * 注销用户信息。
     *
     * @param token 身份验证令牌。
     * @param data  请求数据。
     * @return 返回一个包含注销结果的HttpResponse对象。
     */
    @retrofit2.http.GET("cancelUserInfo")
    rx.Observable<HttpResponse> cancelUserInfo(@Query("token") String token, @Query("data") String data);
}
