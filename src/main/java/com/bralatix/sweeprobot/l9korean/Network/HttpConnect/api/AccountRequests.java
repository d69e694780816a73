/*
 * Builds unsent network requests for sign-in, registration, code verification, password recovery
 * and account cancellation. Each public method fills a HashMap with parameters, serializes it to
 * one JSON string with Gson, passes that string and any token to the matching AuthApi method, and
 * wraps the returned observable with a method name in an ApiRequest; nothing here subscribes to
 * it. There are three token styles: no token for login, registration and plain verification; a
 * locally built time-based token for password lookup and recovery; and client.getEncryptedToken()
 * for calls tied to an existing user.
 */
package com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api;

import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.ApiRequest;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.RetrofitClient;
import com.bralatix.sweeprobot.l9korean.util.AesUtil;
import com.bralatix.sweeprobot.l9korean.util.PasswordHasher;
import com.bralatix.sweeprobot.l9korean.util.TimeUtil;

import java.util.HashMap;
import java.util.Map;

public class AccountRequests {

    /**
     * Comes from RetrofitClient.getInstance(); it creates the service and also supplies the
     * session token for user-bound calls.
     */
    private RetrofitClient client;
    private AuthApi service;
    private com.google.gson.Gson gson;
    public AccountRequests(){
        client = RetrofitClient.getInstance();
        service = client.createService(AuthApi.class);
        gson = new com.google.gson.Gson();
    }
    /**
     * 获取密码
     * @param type  1：手机  2：邮箱
     */
    public ApiRequest requestUserPassword(int type, String account){
        ApiRequest request = new ApiRequest();
        request.setMethodName("getUserPassword");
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
        // The token for this call without a session is AesUtil.encrypt applied to a fixed prefix
        // plus TimeUtil.getCurrentTime(), so it changes with the time; it is built fresh on each
        // call and never cached.
        String token = AesUtil.encrypt("acmeclean@" + TimeUtil.getCurrentTime());
        request.setObservable(service.getUserPassword(token, gson.toJson(params)));
        return request;
    }

    /**
     * 校验手机号
     */
    public ApiRequest requestVerifyPhoneCode(String phone, String areaCode, String type){
        ApiRequest request = new ApiRequest();
        request.setMethodName("verifyPhoneCode");
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // Drops the first character of areaCode and trims the rest, so "+82" becomes "82" and "+
        // 82 " also becomes "82". areaCode must be non-null and non-empty, because substring(1) on
        // "" throws StringIndexOutOfBoundsException before any request exists.
        params.put("areaCode", areaCode.substring(1, areaCode.length()).trim());
        params.put("type", type);
        request.setObservable(service.verifyPhoneCode(gson.toJson(params)));
        return request;
    }

    /**
     * 校验手机号，附带用户ID
     */
    public ApiRequest requestVerifyPhoneCodeWithUser(String phone, String areaCode, String type,String userId){
        ApiRequest request = new ApiRequest();
        request.setMethodName("verifyPhoneCode");
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("areaCode", areaCode.substring(1, areaCode.length()).trim());
        params.put("type", type);
        // Only the AesUtil-encrypted user ID is sent, and this variant uses the verifyPhoneCode
        // overload that takes the client's session token, unlike requestVerifyPhoneCode.
        params.put("userId", AesUtil.encrypt(userId));
        request.setObservable(service.verifyPhoneCode(client.getEncryptedToken(),gson.toJson(params)));
        return request;
    }

    /**
     * 校验邮箱
     */
    public ApiRequest requestVerifyEmailCode(String email, String type){
        ApiRequest request = new ApiRequest();
        request.setMethodName("verifyEmailCode");
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("type", type);
        // No token is passed here; requestVerifyEmailCodeWithUser uses the overload that takes
        // one.
        request.setObservable(service.verifyEmailCode(gson.toJson(params)));
        return request;
    }
    /**
     * 校验邮箱，附带用户ID
     */
    public ApiRequest requestVerifyEmailCodeWithUser(String email, String type,String userId){
        ApiRequest request = new ApiRequest();
        request.setMethodName("verifyEmailCode");
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("type", type);
        params.put("userId", AesUtil.encrypt(userId));
        request.setObservable(service.verifyEmailCode(client.getEncryptedToken(),gson.toJson(params)));
        return request;
    }

    /**
     * 登录
     */
    public ApiRequest requestLogin(String phone, String email, String password){
        ApiRequest request = new ApiRequest();
        request.setMethodName("login");
        Map<String, Object> params = new HashMap<>();
        // Phone and email are each added only when non-null and non-empty. If both are given, both
        // are sent; if neither is given, the body holds no account key.
        if(null != phone && !phone.isEmpty()){
            params.put("phone",phone);
        }
        if(null != email && !email.isEmpty()) {
            params.put("email",email);
        }
        // The password is sent as the hash of its PasswordHasher hash. Registration and both reset
        // builders use the same double hashing, so they must change together or the values they
        // send stop matching for the same password.
        params.put("password", PasswordHasher.hash(PasswordHasher.hash(password)));
        // deviceType and companyId are Java strings, so Gson writes them as JSON strings rather
        // than numbers.
        params.put("deviceType","2");
        params.put("companyId", "15");
        request.setObservable(service.login(gson.toJson(params)));
        return request;
    }

    /**
     * 邮箱注册
     */
    public ApiRequest requestRegister(String phone, String email, String password, String emailCode){
        ApiRequest request = new ApiRequest();
        request.setMethodName("register");
        Map<String, Object> params = new HashMap<>();
        if(null != phone && !phone.isEmpty()){
            params.put("phone",phone);
        }
        if(null != email && !email.isEmpty()) {
            params.put("email",email);
        }
        params.put("password", PasswordHasher.hash(PasswordHasher.hash(password)));
        // The body is the login body plus registerFrom and the email code. requestRegisterByPhone
        // differs only in sending phoneCode and the trimmed areaCode instead of emailCode.
        params.put("registerFrom","2");
        params.put("deviceType","2");
        params.put("emailCode",emailCode);
        params.put("companyId", "15");
        request.setObservable(service.registerByEmail(gson.toJson(params)));
        return request;
    }

    /**
     * 手机号注册
     */
    public ApiRequest requestRegisterByPhone(String phone, String email, String password, String phoneCode,String areaCode){
        ApiRequest request = new ApiRequest();
        request.setMethodName("register");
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
        request.setObservable(service.registerByPhone(gson.toJson(params)));
        return request;
    }

    /**
     * 验证邮箱修改密码
     */
    public ApiRequest requestForgetPasswordByEmail(String email, String emailCode, String password){
        ApiRequest request = new ApiRequest();
        request.setMethodName("forgetPasswordByEmail");
        Map<String, Object> params = new HashMap<>();
        params.put("email",email);
        params.put("emailCode",emailCode);
        params.put("password", PasswordHasher.hash(PasswordHasher.hash(password)));
        // No session exists during recovery, so the time-based token is used instead of the
        // client's session token; the phone variant does the same.
        String token = AesUtil.encrypt("acmeclean@" + TimeUtil.getCurrentTime());
        request.setObservable(service.forgetPasswordByEmail(token,gson.toJson(params)));
        return request;
    }

    /**
     * 验证手机修改密码
     */
    public ApiRequest requestForgetPasswordByPhone(String phone, String areaCode, String phoneCode, String password){
        ApiRequest request = new ApiRequest();
        request.setMethodName("forgetPasswordByPhone");
        Map<String, Object> params = new HashMap<>();
        params.put("phone",phone);
        params.put("areaCode", areaCode.substring(1, areaCode.length()).trim());
        params.put("phoneCode",phoneCode);
        params.put("password", PasswordHasher.hash(PasswordHasher.hash(password)));
        String token = AesUtil.encrypt("acmeclean@" + TimeUtil.getCurrentTime());
        request.setObservable(service.forgetPasswordByPhone(token,gson.toJson(params)));
        return request;
    }

    /**
     * 注销用户
     */
    public ApiRequest requestCancelUserInfo(String userId){
        ApiRequest request = new ApiRequest();
        request.setMethodName("cancelUserInfo");
        Map<String, Object> params = new HashMap<>();
        // Only the encrypted user ID goes in the body, and the session token from the client goes
        // alongside it.
        params.put("userId",AesUtil.encrypt(userId));
        request.setObservable(service.cancelUserInfo(client.getEncryptedToken(),gson.toJson(params)));
        return request;
    }

}
