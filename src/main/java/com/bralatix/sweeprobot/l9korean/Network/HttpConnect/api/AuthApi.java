package com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api;

import com.bralatix.sweeprobot.l9korean.JavaBean.LoginData;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.HttpResponse;

import i.s.q;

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
    @i.s.d_2("login")
    j.c_2<HttpResponse<LoginData>> login(@q("data") String data);

    /**
     * 验证邮箱验证码。
     *
     * @param data 请求数据。
     * @return 返回一个包含验证码验证结果的HttpResponse对象。
     */
    @i.s.d_2("verifyEmailCode")
    j.c_2<HttpResponse> verifyEmailCode(@q("data") String data);

    /**
     * 验证邮箱验证码（带令牌）。
     *
     * @param token 身份验证令牌。
     * @param data  请求数据。
     * @return 返回一个包含验证码验证结果的HttpResponse对象。
     */
    @i.s.d_2("verifyEmailCode")
    j.c_2<HttpResponse> verifyEmailCode(@q("token") String token, @q("data") String data);

    /**
     * 验证电话验证码。
     *
     * @param data 请求数据。
     * @return 返回一个包含验证码验证结果的HttpResponse对象。
     */
    @i.s.d_2("verifyPhoneCode")
    j.c_2<HttpResponse> verifyPhoneCode(@q("data") String data);

    /**
     * 验证电话验证码（带令牌）。
     *
     * @param token 身份验证令牌。
     * @param data  请求数据。
     * @return 返回一个包含验证码验证结果的HttpResponse对象。
     */
    @i.s.d_2("verifyPhoneCode")
    j.c_2<HttpResponse> verifyPhoneCode(@q("token") String token, @q("data") String data);

    /**
     * 通过邮箱注册用户。
     *
     * @param data 请求数据。
     * @return 返回一个包含注册结果的HttpResponse对象。
     */
    @i.s.d_2("registerByEmail")
    j.c_2<HttpResponse<LoginData>> registerByEmail(@q("data") String data);

    /**
     * 通过电话注册用户。
     *
     * @param data 请求数据。
     * @return 返回一个包含注册结果的HttpResponse对象。
     */
    @i.s.d_2("registerByPhone")
    j.c_2<HttpResponse<LoginData>> registerByPhone(@q("data") String data);

    /**
     * 忘记密码，通过邮箱重置。
     *
     * @param token 身份验证令牌。
     * @param data  请求数据。
     * @return 返回一个包含重置密码结果的HttpResponse对象。
     */
    @i.s.d_2("forgetPasswordByEmail")
    j.c_2<HttpResponse> forgetPasswordByEmail(@q("token") String token, @q("data") String data);

    /**
     * 忘记密码，通过电话重置。
     *
     * @param token 身份验证令牌。
     * @param data  请求数据。
     * @return 返回一个包含重置密码结果的HttpResponse对象。
     */
    @i.s.d_2("forgetPasswordByPhone")
    j.c_2<HttpResponse> forgetPasswordByPhone(@q("token") String token, @q("data") String data);

    /**
     * 获取用户密码。
     *
     * @param token 身份验证令牌。
     * @param data  请求数据。
     * @return 返回一个HttpResponse对象。
     */
    @i.s.d_2("getUserPassword")
    j.c_2<HttpResponse> getUserPassword(@q("token") String token, @q("data") String data);

    /**
     * 注销用户信息。
     *
     * @param token 身份验证令牌。
     * @param data  请求数据。
     * @return 返回一个包含注销结果的HttpResponse对象。
     */
    @i.s.d_2("cancelUserInfo")
    j.c_2<HttpResponse> cancelUserInfo(@q("token") String token, @q("data") String data);
}
