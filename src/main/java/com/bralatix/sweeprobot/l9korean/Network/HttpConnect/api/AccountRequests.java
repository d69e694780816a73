package com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api;

import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.ApiRequest;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.RetrofitClient;
import com.bralatix.sweeprobot.l9korean.util.AesUtil;
import com.bralatix.sweeprobot.l9korean.util.PasswordHasher;
import com.bralatix.sweeprobot.l9korean.util.TimeUtil;

import java.util.HashMap;
import java.util.Map;

public class AccountRequests {

    private RetrofitClient client;
    private AuthApi service;
    private c.b.b.f_2 gson;
    public AccountRequests(){
        client = RetrofitClient.getInstance();
        service = client.createService(AuthApi.class);
        gson = new c.b.b.f_2();
    }
    /**
     * 获取密码
     * @param type  1：手机  2：邮箱
     */
    public ApiRequest requestUserPassword(int type, String account){
        ApiRequest request = new ApiRequest();
        request.setName("getUserPassword");
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        switch (type){
            case 1:
                params.put("phone",account);
                break;
            case 2:
                params.put("email",account);
                break;
        }
        String token = AesUtil.encrypt("acmeclean@" + TimeUtil.getCurrentTime());
        request.setCall(service.getUserPassword(token, gson.r(params)));
        return request;
    }

    /**
     * 校验手机号
     */
    public ApiRequest requestVerifyPhoneCode(String phone, String areaCode, String type){
        ApiRequest request = new ApiRequest();
        request.setName("verifyPhoneCode");
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("areaCode", areaCode.substring(1, areaCode.length()).trim());
        params.put("type", type);
        request.setCall(service.verifyPhoneCode(gson.r(params)));
        return request;
    }

    /**
     * 校验手机号，附带用户ID
     */
    public ApiRequest requestVerifyPhoneCodeWithUser(String phone, String areaCode, String type,String userId){
        ApiRequest request = new ApiRequest();
        request.setName("verifyPhoneCode");
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("areaCode", areaCode.substring(1, areaCode.length()).trim());
        params.put("type", type);
        params.put("userId", AesUtil.encrypt(userId));
        request.setCall(service.verifyPhoneCode(client.getEncryptedToken(),gson.r(params)));
        return request;
    }

    /**
     * 校验邮箱
     */
    public ApiRequest requestVerifyEmailCode(String email, String type){
        ApiRequest request = new ApiRequest();
        request.setName("verifyEmailCode");
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("type", type);
        request.setCall(service.verifyEmailCode(gson.r(params)));
        return request;
    }
    /**
     * 校验邮箱，附带用户ID
     */
    public ApiRequest requestVerifyEmailCodeWithUser(String email, String type,String userId){
        ApiRequest request = new ApiRequest();
        request.setName("verifyEmailCode");
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("type", type);
        params.put("userId", AesUtil.encrypt(userId));
        request.setCall(service.verifyEmailCode(client.getEncryptedToken(),gson.r(params)));
        return request;
    }

    /**
     * 登录
     */
    public ApiRequest requestLogin(String phone, String email, String password){
        ApiRequest request = new ApiRequest();
        request.setName("login");
        Map<String, Object> params = new HashMap<>();
        if(null != phone && !phone.isEmpty()){
            params.put("phone",phone);
        }
        if(null != email && !email.isEmpty()) {
            params.put("email",email);
        }
        params.put("password", PasswordHasher.hash(PasswordHasher.hash(password)));
        params.put("deviceType","2");
        params.put("companyId", "15");
        request.setCall(service.login(gson.r(params)));
        return request;
    }

    /**
     * 邮箱注册
     */
    public ApiRequest requestRegister(String phone, String email, String password, String emailCode){
        ApiRequest request = new ApiRequest();
        request.setName("register");
        Map<String, Object> params = new HashMap<>();
        if(null != phone && !phone.isEmpty()){
            params.put("phone",phone);
        }
        if(null != email && !email.isEmpty()) {
            params.put("email",email);
        }
        params.put("password", PasswordHasher.hash(PasswordHasher.hash(password)));
        params.put("registerFrom","2");
        params.put("deviceType","2");
        params.put("emailCode",emailCode);
        params.put("companyId", "15");
        request.setCall(service.registerByEmail(gson.r(params)));
        return request;
    }

    /**
     * 手机号注册
     */
    public ApiRequest requestRegisterByPhone(String phone, String email, String password, String phoneCode,String areaCode){
        ApiRequest request = new ApiRequest();
        request.setName("register");
        Map<String, Object> params = new HashMap<>();
        if(null != phone && !phone.isEmpty()){
            params.put("phone",phone);
        }
        if(null != email && !email.isEmpty()) {
            params.put("email",email);
        }
        params.put("password", PasswordHasher.hash(PasswordHasher.hash(password)));
        params.put("registerFrom","2");
        params.put("deviceType","2");
        params.put("phoneCode",phoneCode);
        params.put("areaCode",areaCode.substring(1, areaCode.length()).trim());
        params.put("companyId", "15");
        request.setCall(service.registerByPhone(gson.r(params)));
        return request;
    }

    /**
     * 验证邮箱修改密码
     */
    public ApiRequest requestForgetPasswordByEmail(String email, String emailCode, String password){
        ApiRequest request = new ApiRequest();
        request.setName("forgetPasswordByEmail");
        Map<String, Object> params = new HashMap<>();
        params.put("email",email);
        params.put("emailCode",emailCode);
        params.put("password", PasswordHasher.hash(PasswordHasher.hash(password)));
        String token = AesUtil.encrypt("acmeclean@" + TimeUtil.getCurrentTime());
        request.setCall(service.forgetPasswordByEmail(token,gson.r(params)));
        return request;
    }

    /**
     * 验证手机修改密码
     */
    public ApiRequest requestForgetPasswordByPhone(String phone, String areaCode, String phoneCode, String password){
        ApiRequest request = new ApiRequest();
        request.setName("forgetPasswordByPhone");
        Map<String, Object> params = new HashMap<>();
        params.put("phone",phone);
        params.put("areaCode", areaCode.substring(1, areaCode.length()).trim());
        params.put("phoneCode",phoneCode);
        params.put("password", PasswordHasher.hash(PasswordHasher.hash(password)));
        String token = AesUtil.encrypt("acmeclean@" + TimeUtil.getCurrentTime());
        request.setCall(service.forgetPasswordByPhone(token,gson.r(params)));
        return request;
    }

    /**
     * 注销用户
     */
    public ApiRequest requestCancelUserInfo(String userId){
        ApiRequest request = new ApiRequest();
        request.setName("cancelUserInfo");
        Map<String, Object> params = new HashMap<>();
        params.put("userId",AesUtil.encrypt(userId));
        request.setCall(service.cancelUserInfo(client.getEncryptedToken(),gson.r(params)));
        return request;
    }

}
