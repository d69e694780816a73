/*
 * Builds ApiRequest objects for operations on a signed-in user: password and profile edits, phone
 * and email binding, code checks, avatar upload, user info, messages, product info, app version
 * calls and robot network reset. Each method collects parameters in a map, AES-encrypts the user
 * ID when one is sent, serializes the map with Gson, calls the matching UserApi endpoint and
 * stores the returned observable under a method name. Unlike AccountRequests, every member is
 * static, and all methods share one client, API proxy and Gson instance created when the class
 * loads.
 */
package com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api;

import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.ApiRequest;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.RetrofitClient;
import com.bralatix.sweeprobot.l9korean.util.AesUtil;
import com.bralatix.sweeprobot.l9korean.util.PasswordHasher;
import com.bralatix.sweeprobot.l9korean.util.TimeUtil;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserRequests {

    /**
     * Shared by every static method, and it also supplies the session token that most calls send.
     */
    private static RetrofitClient client;
    private static UserApi userApi;
    private static com.google.gson.Gson gson;
    static {
        client = RetrofitClient.getInstance();
        userApi = client.createService(UserApi.class);
        gson = new com.google.gson.Gson();
    }

    /**
     * 添加用户手机号
     */
    public static ApiRequest addUserInfo(String phone, String areaCode, String phoneCode, String password, String userId){
        ApiRequest request = new ApiRequest();
        request.setMethodName("addUserInfo");
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // areaCode loses its first character and is trimmed, so "+82" becomes "82". A null or
        // empty areaCode throws before the request is built.
        params.put("areaCode", areaCode.substring(1, areaCode.length()).trim());
        params.put("phoneCode", phoneCode);
        // The double hashing is the same one login uses, so this value matches what login sends
        // for the same password.
        params.put("password", PasswordHasher.hash(PasswordHasher.hash(password)));
        params.put("userId", AesUtil.encrypt(userId));
        request.setObservable(userApi.addUserInfo(client.getEncryptedToken(),gson.toJson(params)));
        return request;
    }
    /**
     * 修改用户密码(type为2)
     */
    public static ApiRequest editUserPassword(String userId, String oldPassword, String newPassword) {
        ApiRequest request = new ApiRequest();
        request.setMethodName("editUserInfo");
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AesUtil.encrypt(userId));
        // Type 2 selects the password branch of editUserInfo. editUserProfile sends type 1 to the
        // same endpoint under the same method name.
        params.put("type", 2);
        // Old and new passwords are both double-hashed, so the old one has to hash to what login
        // sends.
        params.put("oldPassword", PasswordHasher.hash(PasswordHasher.hash(oldPassword)));
        params.put("newPassword", PasswordHasher.hash(PasswordHasher.hash(newPassword)));
        request.setObservable(userApi.editUserInfo(client.getEncryptedToken(),gson.toJson(params)));
        return request;
    }

    /**
     * 检验邮箱验证码
     */
    public static ApiRequest checkEmailCode(String email, String emailCode) {
        ApiRequest request = new ApiRequest();
        request.setMethodName("checkEmailCode");
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("emailCode", emailCode);
        // Code checks run without a session, so the token is built from the current time rather
        // than taken from the client; checkPhoneCode does the same.
        String token = AesUtil.encrypt("acmeclean@" + TimeUtil.getCurrentTime());
        request.setObservable(userApi.checkEmailCode(token,gson.toJson(params)));
        return request;
    }
    /**
     * 检验手机验证码
     */
    public static ApiRequest checkPhoneCode(String phone, String areaCode, String phoneCode) {
        ApiRequest request = new ApiRequest();
        request.setMethodName("checkPhoneCode");
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("areaCode",areaCode.substring(1, areaCode.length()).trim());
        params.put("phoneCode", phoneCode);
        String token = AesUtil.encrypt("acmeclean@" + TimeUtil.getCurrentTime());
        request.setObservable(userApi.checkPhoneCode(token,gson.toJson(params)));
        return request;
    }
    /**
     * 修改绑定邮箱
     */
    public static ApiRequest editUserEmail(String email, String emailCode, String userId) {
        ApiRequest request = new ApiRequest();
        request.setMethodName("editUserEmail");
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("emailCode", emailCode);
        params.put("userId", AesUtil.encrypt(userId));
        // Binding calls send both the session token and the encrypted user ID.
        request.setObservable(userApi.editUserEmail(client.getEncryptedToken(),gson.toJson(params)));
        return request;
    }
    /**
     * 绑定手机号
     */
    public static ApiRequest editUserPhone(String phone, String areaCode, String phoneCode, String userId) {
        ApiRequest request = new ApiRequest();
        request.setMethodName("editUserPhone");
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("areaCode",areaCode.substring(1, areaCode.length()).trim());
        params.put("phoneCode", phoneCode);
        params.put("userId", AesUtil.encrypt(userId));
        request.setObservable(userApi.editUserPhone(client.getEncryptedToken(),gson.toJson(params)));
        return request;
    }

    /**
     * 上传用户头像
     */
    public static ApiRequest uploadAvatarFile(String userId, File file){
        ApiRequest request = new ApiRequest();
        request.setMethodName("uploadAvatarFile");
            // The file becomes a form-data body, sent as the part named avatarFile under the
            // file's own name. OkHttp reads the file only when the body is written, so the file
            // must still exist when the observable runs.
            RequestBody body =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("avatarFile", file.getName(), body);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AesUtil.encrypt(userId));
        // userId still travels in the data query parameter, beside the multipart part.
        request.setObservable(userApi.uploadAvatarFile(part,client.getEncryptedToken(),gson.toJson(params)));
        return request;
    }

    /**
     * 广告信息
     */
    public static ApiRequest getAppAdvertisementList(String flag){
        ApiRequest request = new ApiRequest();
        request.setMethodName("getAPPAdvertisementList");
        Map<String, Object> params = new HashMap<>();
        // This is the only call here with neither a token nor a user ID; flag is passed through
        // unchanged.
        params.put("flag", flag);
        request.setObservable(userApi.getAppAdvertisementList(gson.toJson(params)));
        return request;
    }

    /**
     * 获取用户详细信息 getUserInfo
     */
    public static ApiRequest getUserInfo(String userId){
        ApiRequest request = new ApiRequest();
        request.setMethodName("getUserInfo");
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AesUtil.encrypt(userId));
        // companyId is sent as the string "15"; getMessageList, getProductionInfo and
        // updateAppVersion send the same value.
        params.put("companyId","15");
        request.setObservable(userApi.getUserInfo(client.getEncryptedToken(),gson.toJson(params)));
        return request;
    }

    /**
     * 修改用户基本信息
     */
    public static ApiRequest editUserProfile(String userId,String username,
                                             String phone,String email){
        ApiRequest request = new ApiRequest();
        request.setMethodName("editUserInfo");
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AesUtil.encrypt(userId));
        // Type 1 selects the profile branch. Each of username, phone and email is added only when
        // non-null, so passing null leaves that key out, while an empty string is still sent as
        // "".
        params.put("type", 1);
        if(null != username) {
            params.put("userName", username);
        }
        if(null != phone){
            params.put("phone",phone);
        }
        if(null != email){
            params.put("email",email);
        }
        request.setObservable(userApi.editUserInfo(client.getEncryptedToken(),gson.toJson(params)));
        return request;
    }

    /**
     * 获取消息列表
     */
    public static ApiRequest getMessageList(String userId){
        ApiRequest request = new ApiRequest();
        request.setMethodName("getMessageList");
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AesUtil.encrypt(userId));
        params.put("companyId","15");
        request.setObservable(userApi.getMessageList(client.getEncryptedToken(),gson.toJson(params)));
        return request;
    }

    /**
     * 获取产品信息
     */
    public static ApiRequest getProductionInfo(String userId){
        ApiRequest request = new ApiRequest();
        request.setMethodName("getProductionInfo");
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AesUtil.encrypt(userId));
        params.put("companyId","15");
        request.setObservable(userApi.getProductionInfo(client.getEncryptedToken(),gson.toJson(params)));
        return request;
    }

    /**
     * 升级App
     */
    public static ApiRequest updateAppVersion(String userId, String versionCode){
        ApiRequest request = new ApiRequest();
        request.setMethodName("updateAppVersion");
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AesUtil.encrypt(userId));
        params.put("companyId","15");
        // versionCode is sent as a string and appType as the number 1.
        params.put("versionCode",versionCode);
        params.put("appType",1);
        request.setObservable(userApi.updateAppVersion(client.getEncryptedToken(),gson.toJson(params)));
        return request;
    }
    /**
     * 同步APP版本号
     */
    public static ApiRequest synchronizeAppVersion(String userId, String appVersion){
        ApiRequest request = new ApiRequest();
        request.setMethodName("synchronizeAppVersion");
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AesUtil.encrypt(userId));
        params.put("appVersion", appVersion);
        // Unlike updateAppVersion, this call sends no companyId.
        request.setObservable(userApi.synchronizeAppVersion(client.getEncryptedToken(),gson.toJson(params)));
        return request;
    }
    /**
     * 重置扫地机的网络状态
     */
    public static ApiRequest resetMachineNetStatus(){
        ApiRequest request = new ApiRequest();
        request.setMethodName("resetMachineNetStatus");
        Map<String, Object> params = new HashMap<>();
        // The user ID is read from the application's stored user data, so call this only after
        // that data is loaded; if getUserData() returns null, a NullPointerException is thrown
        // here.
        params.put("userId", AesUtil.encrypt(MyApplication.getInstance().getUserData().getUserId()));
        request.setObservable(userApi.resetMachineNetStatus(client.getEncryptedToken(),gson.toJson(params)));
        return request;
    }
}
