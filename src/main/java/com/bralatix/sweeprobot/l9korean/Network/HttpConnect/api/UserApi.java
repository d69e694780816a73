package com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api;

import com.bralatix.sweeprobot.l9korean.JavaBean.AdvertiseBean;
import com.bralatix.sweeprobot.l9korean.JavaBean.NotificationServer;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.JavaBean.VersionUpdata;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.HttpResponse;

import f.w;

import i.s.d_2;
import i.s.i_2;
import i.s.l;
import i.s.n;
import i.s.q;

import java.util.List;

public interface UserApi {

    /**
     * 添加手机号
     */
    @d_2("addUserInfo")
    j.c_2<HttpResponse> addUserInfo(@q("token") String token, @q("data") String body);

    /**
     * 上传头像文件
     */
    @i_2
    @l("uploadAvatarFile")
    j.c_2<HttpResponse> uploadAvatarFile(@n w.b_2 file, @q("token") String token, @q("data") String body);

    /**
     * 修改用户密码或基本信息
     */
    @d_2("editUserInfo")
    j.c_2<HttpResponse> editUserInfo(@q("token") String token, @q("data") String body);

    /**
     * 检验邮箱验证码
     */
    @d_2("checkEmailCode")
    j.c_2<HttpResponse> checkEmailCode(@q("token") String token, @q("data") String body);

    /**
     * 检验手机验证码
     */
    @d_2("checkPhoneCode")
    j.c_2<HttpResponse> checkPhoneCode(@q("token") String token, @q("data") String body);
    /**
     * 修改绑定邮箱
     */
    @d_2("editUserEmail")
    j.c_2<HttpResponse> editUserEmail(@q("token") String token, @q("data") String body);
    /**
     * 绑定手机号
     */
    @d_2("editUserPhone")
    j.c_2<HttpResponse> editUserPhone(@q("token") String token, @q("data") String body);


    /**
     * 获取广告信息
     */
    @d_2("getAPPAdvertisementList")
    j.c_2<HttpResponse<List<AdvertiseBean>>> getAppAdvertisementList(@q("data") String body);

    /**
     * 获取用户信息 getUserInfo
     */
    @d_2("getUserInfo")
    j.c_2<HttpResponse<UserData>> getUserInfo(@q("token") String token, @q("data") String body);

    /**
     * 获取消息列表
     */
    @d_2("getMessageList")
    j.c_2<HttpResponse<List<NotificationServer>>> getMessageList(@q("token") String token, @q("data") String body);

    /**
     * 升级App
     */
    @d_2("updateAppVersion")
    j.c_2<HttpResponse<VersionUpdata>> updateAppVersion(@q("token") String token, @q("data") String body);

    /**
     * 同步APP版本号
     */
    @d_2("synchronizeAppVersion")
    j.c_2<HttpResponse<VersionUpdata>> synchronizeAppVersion(@q("token") String token, @q("data") String body);

    /**
     * 获取产品信息
     */
    @d_2("getProductionInfo")
    j.c_2<HttpResponse> getProductionInfo(@q("token") String token, @q("data") String body);
    /**
     * 重置扫地机网络
     */
    @d_2("resetMachineNetStatus")
    j.c_2<HttpResponse> resetMachineNetStatus(@q("token") String token, @q("data") String body);

}
