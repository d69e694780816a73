/*
 * Turns arguments into ready ApiRequest objects for the ApiService endpoints. Each method encrypts
 * the user ID with AesUtil.encryptUserId, collects it with the other fields in a map, serializes
 * the map to one JSON string with Gson, and passes that string and a newly encrypted token to the
 * matching ApiService method. No call is sent here: the observable stays idle until someone
 * subscribes, for example through RetrofitClient.subscribe. The token is built when the factory
 * method runs, so its timestamp is taken at build time, not at subscribe time.
 */
package com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api;

import com.bralatix.sweeprobot.l9korean.JavaBean.SweepErrorCode;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.ApiRequest;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.RetrofitClient;
import com.bralatix.sweeprobot.l9korean.util.AesUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * RequestFactory ，用于生成各种API请求。
 */
public class RequestFactory {
    /**
     * Static fields initialize on first use of the class, so the first factory call constructs the
     * RetrofitClient singleton, which reads ApiConfig's base URL.
     */
    private static RetrofitClient client = RetrofitClient.getInstance();
    /**
     * Created once and reused by every method below; each proxy method call returns a new
     * observable.
     */
    private static ApiService service = client.createService(ApiService.class);
    /**
     * Shared by all methods to turn the data map into the data query string.
     */
    private static Gson gson = new Gson();

    /**
     * 绑定机器请求
     *
     * @param userId 用户ID
     * @param sn     机器序列号
     * @return 返回绑定机器的API请求对象。
     */
    public static ApiRequest bindMachine(String userId, String sn) {
        // Every method keeps this order: new request, label, data map, then the observable last,
        // because it needs the finished JSON and a fresh token.
        ApiRequest request = new ApiRequest();
        // The label is free text: here it equals the endpoint, but several methods below use their
        // own label for a shared endpoint.
        request.setMethodName("bindMachine");

        Map<String, String> data = new HashMap<>();
        data.put("userId", AesUtil.encryptUserId(userId));
        data.put("sn", sn);
        // For sn A1 the data value is JSON such as {"sn":"A1","userId":"<encrypted id>"}; HashMap
        // fixes no key order, and Retrofit URL-encodes the JSON as a query parameter.
        request.setObservable(service.bindMachine(client.getEncryptedToken(), gson.toJson(data)));
        return request;
    }

    /**
     * 编辑用户备注名请求
     *
     * @param userId   用户ID
     * @param sn       机器序列号
     * @param noteName 用户备注名
     * @return 返回编辑用户备注名的API请求对象。
     */
    public static ApiRequest editUserNoteName(String userId, String sn, String noteName) {
        ApiRequest request = new ApiRequest();
        request.setMethodName("editUserNoteName");

        Map<String, String> data = new HashMap<>();
        data.put("userId", AesUtil.encryptUserId(userId));
        data.put("sn", sn);
        // If noteName is null, default Gson leaves the key out, so only userId and sn go out.
        data.put("noteName", noteName);
        request.setObservable(service.editUserNoteName(client.getEncryptedToken(), gson.toJson(data)));
        return request;
    }

    /**
     * 更换绑定机器请求
     *
     * @param userId 用户ID
     * @param sn     机器序列号
     * @return 返回更换绑定机器的API请求对象。
     */
    public static ApiRequest exchangeMachine(String userId, String sn) {
        ApiRequest request = new ApiRequest();
        request.setMethodName("exchangeMachine");

        Map<String, String> data = new HashMap<>();
        data.put("userId", AesUtil.encryptUserId(userId));
        data.put("sn", sn);
        // Same two fields as bindMachine; only the endpoint differs.
        request.setObservable(service.exchangeMachine(client.getEncryptedToken(), gson.toJson(data)));
        return request;
    }

    /**
     * 获取机器清扫列表SQL版本请求
     *
     * @param userId 用户ID
     * @param sn     机器序列号
     * @param page   页码
     * @param size   每页数量
     * @return 返回获取机器清扫列表SQL版本的API请求对象。
     */
    public static ApiRequest getMachineSweepingListSql(String userId, String sn, int page, int size) {
        ApiRequest request = new ApiRequest();
        request.setMethodName("getMachineSweepingListSql");

        // Object values let page and size go out as JSON numbers: page 1 and size 20 become
        // "page":1,"size":20, while userId and sn stay quoted strings.
        Map<String, Object> data = new HashMap<>();
        data.put("userId", AesUtil.encryptUserId(userId));
        data.put("sn", sn);
        data.put("page", page);
        data.put("size", size);
        // The response is typed HttpResponse<List<SweepRecord>>, one page per call.
        request.setObservable(service.getMachineSweepingListSql(client.getEncryptedToken(), gson.toJson(data)));
        return request;
    }

    /**
     * 获取机器数据请求
     *
     * @param userId 用户ID
     * @param sn     机器序列号
     * @return 返回获取机器数据的API请求对象。
     */
    public static ApiRequest getMachineData(String userId, String sn) {
        ApiRequest request = new ApiRequest();
        request.setMethodName("getMachineData");

        Map<String, String> data = new HashMap<>();
        data.put("userId", AesUtil.encryptUserId(userId));
        data.put("sn", sn);
        // Same two-field payload as bindMachine, read back as StatisticalInfo.
        request.setObservable(service.getMachineData(client.getEncryptedToken(), gson.toJson(data)));
        return request;
    }

    /**
     * 获取机器清扫地图请求
     *
     * @param userId   用户ID
     * @param sn       机器序列号
     * @param fileName 文件名
     * @return 返回获取机器清扫地图的API请求对象。
     */
    public static ApiRequest getMachineSweeping(String userId, String sn, String fileName) {
        ApiRequest request = new ApiRequest();
        request.setMethodName("getMachineSweeping");

        Map<String, String> data = new HashMap<>();
        data.put("userId", AesUtil.encryptUserId(userId));
        data.put("sn", sn);
        data.put("fileName", fileName);
        // getMachineBackUpMap and deleteMachineSweeping send this same three-field payload to
        // other endpoints.
        request.setObservable(service.getMachineSweeping(client.getEncryptedToken(), gson.toJson(data)));
        return request;
    }

    /**
     * 获取机器备份地图请求
     *
     * @param userId   用户ID
     * @param sn       机器序列号
     * @param fileName 文件名
     * @return 返回获取机器备份地图的API请求对象。
     */
    public static ApiRequest getMachineBackUpMap(String userId, String sn, String fileName) {
        ApiRequest request = new ApiRequest();
        request.setMethodName("getMachineBackUpMap");

        Map<String, String> data = new HashMap<>();
        data.put("userId", AesUtil.encryptUserId(userId));
        data.put("sn", sn);
        data.put("fileName", fileName);
        // Only the endpoint and the result type, MapBackupBean, differ from getMachineSweeping.
        request.setObservable(service.getMachineBackUpMap(client.getEncryptedToken(), gson.toJson(data)));
        return request;
    }

    /**
     * 删除机器清扫记录请求
     *
     * @param userId   用户ID
     * @param sn       机器序列号
     * @param fileName 文件名
     * @return 返回删除机器清扫记录的API请求对象。
     */
    public static ApiRequest deleteMachineSweeping(String userId, String sn, String fileName) {
        ApiRequest request = new ApiRequest();
        request.setMethodName("deleteMachineSweeping");

        Map<String, String> data = new HashMap<>();
        data.put("userId", AesUtil.encryptUserId(userId));
        data.put("sn", sn);
        data.put("fileName", fileName);
        // Same payload as getMachineSweeping; the response is declared as raw HttpResponse with no
        // data type argument.
        request.setObservable(service.deleteMachineSweeping(client.getEncryptedToken(), gson.toJson(data)));
        return request;
    }

    /**
     * 删除机器清扫记录列表请求
     *
     * @param userId     用户ID
     * @param sn         机器序列号
     * @param recordIds 记录ID
     * @return 返回删除机器清扫记录列表的API请求对象。
     */
    public static ApiRequest deleteMachineSweepingList(String userId, String sn, String recordIds) {
        ApiRequest request = new ApiRequest();
        request.setMethodName("deleteMachineSweepingList");

        Map<String, String> data = new HashMap<>();
        data.put("userId", AesUtil.encryptUserId(userId));
        data.put("sn", sn);
        // recordIds goes out as one JSON string under machineCleanRecordIds, not as an array, so
        // any separator inside it passes through unchanged.
        data.put("machineCleanRecordIds", recordIds);
        request.setObservable(service.deleteMachineSweepingList(client.getEncryptedToken(), gson.toJson(data)));
        return request;
    }

    /**
     * 获取地图数据请求
     *
     * @param userId 用户ID
     * @param sn     机器序列号
     * @return 返回获取地图数据的API请求对象。
     */
    public static ApiRequest getMapData(String userId, String sn) {
        ApiRequest request = new ApiRequest();
        request.setMethodName("getMapData");

        Map<String, String> data = new HashMap<>();
        data.put("userId", AesUtil.encryptUserId(userId));
        data.put("sn", sn);
        // Same payload as getMachineData but answered with a SweepMap.
        request.setObservable(service.getMapData(client.getEncryptedToken(), gson.toJson(data)));
        return request;
    }

    /**
     * 添加分享用户请求
     *
     * @param userId   用户ID
     * @param sn       机器序列号
     * @param userName 用户名（可选）
     * @param phone    电话（可选）
     * @param email    邮箱（可选）
     * @return 返回添加分享用户的API请求对象。
     */
    public static ApiRequest addSharerUser(String userId, String sn, String userName, String phone, String email) {
        ApiRequest request = new ApiRequest();
        request.setMethodName("addSharerUser");

        Map<String, Object> data = new HashMap<>();
        data.put("userId", AesUtil.encryptUserId(userId));
        data.put("sn", sn);
        // Each optional field is added only when non-null, so a call with just a phone sends
        // userId, sn and phone; with all three null only userId and sn go out.
        if (userName != null) data.put("userName", userName);
        if (phone != null) data.put("phone", phone);
        if (email != null) data.put("email", email);
        request.setObservable(service.addSharerUser(client.getEncryptedToken(), gson.toJson(data)));
        return request;
    }

    /**
     * 编辑分享用户信息请求
     *
     * @param userId    用户ID
     * @param sn        机器序列号
     * @param shareUserId 分享用户ID
     * @param noteName   备注名
     * @return 返回编辑分享用户信息的API请求对象。
     */
    public static ApiRequest noteSharerUserInfo(String userId, String sn, String shareUserId, String noteName) {
        ApiRequest request = new ApiRequest();
        // The label differs from the endpoint: the request goes to editSharerUserInfo.
        request.setMethodName("noteSharerUserInfo");

        Map<String, Object> data = new HashMap<>();
        data.put("userId", AesUtil.encryptUserId(userId));
        // Apart from noteName, type 1 here versus type 2 in deleteSharerUserInfo is the only
        // difference between the two calls to editSharerUserInfo.
        data.put("type", 1);
        data.put("sn", sn);
        data.put("shareUserId", shareUserId);
        data.put("noteName", noteName);
        request.setObservable(service.editSharerUserInfo(client.getEncryptedToken(), gson.toJson(data)));
        return request;
    }

    /**
     * 删除分享用户信息请求
     *
     * @param userId    用户ID
     * @param sn        机器序列号
     * @param shareUserId 分享用户ID
     * @return 返回删除分享用户信息的API请求对象。
     */
    public static ApiRequest deleteSharerUserInfo(String userId, String sn, String shareUserId) {
        ApiRequest request = new ApiRequest();
        request.setMethodName("deleteSharerUserInfo");

        Map<String, Object> data = new HashMap<>();
        data.put("userId", AesUtil.encryptUserId(userId));
        // Same endpoint as noteSharerUserInfo, with type 2 and no noteName.
        data.put("type", 2);
        data.put("sn", sn);
        data.put("shareUserId", shareUserId);
        request.setObservable(service.editSharerUserInfo(client.getEncryptedToken(), gson.toJson(data)));
        return request;
    }

    /**
     * 获取用户机器信息请求
     *
     * @param userId 用户ID
     * @return 返回获取用户机器信息的API请求对象。
     */
    public static ApiRequest getUserMachineInfo(String userId) {
        ApiRequest request = new ApiRequest();
        request.setMethodName("getUserMachineInfo");

        Map<String, String> data = new HashMap<>();
        // Only userId is sent; getUserMachineMemberInfo reuses this endpoint with type 2 and an sn
        // added.
        data.put("userId", AesUtil.encryptUserId(userId));
        request.setObservable(service.getUserMachineInfo(client.getEncryptedToken(), gson.toJson(data)));
        return request;
    }

    /**
     * 获取用户机器成员信息请求
     *
     * @param userId 用户ID
     * @param sn     机器序列号
     * @return 返回获取用户机器成员信息的API请求对象。
     */
    public static ApiRequest getUserMachineMemberInfo(String userId, String sn) {
        ApiRequest request = new ApiRequest();
        request.setMethodName("getUserMachineMemberInfo");

        Map<String, Object> data = new HashMap<>();
        data.put("userId", AesUtil.encryptUserId(userId));
        // type 2 plus sn set this apart from the userId-only getUserMachineInfo call, though both
        // return List<DeviceData>.
        data.put("type", 2);
        data.put("sn", sn);
        request.setObservable(service.getUserMachineInfo(client.getEncryptedToken(), gson.toJson(data)));
        return request;
    }

    /**
     * 删除设备请求
     *
     * @param userId 用户ID
     * @param sn     机器序列号
     * @return 返回删除设备的API请求对象。
     */
    public static ApiRequest deleteDevice(String userId, String sn) {
        ApiRequest request = new ApiRequest();
        request.setMethodName("deleteDevice");

        Map<String, Object> data = new HashMap<>();
        data.put("userId", AesUtil.encryptUserId(userId));
        // type 2 without machineName, versus renameDevice's type 1 with machineName, on the same
        // editUserMachine endpoint.
        data.put("type", 2);
        data.put("sn", sn);
        request.setObservable(service.editUserMachine(client.getEncryptedToken(), gson.toJson(data)));
        return request;
    }

    /**
     * 重命名设备请求
     *
     * @param userId      用户ID
     * @param sn          机器序列号
     * @param machineName 机器名称
     * @return 返回重命名设备的API请求对象。
     */
    public static ApiRequest renameDevice(String userId, String sn, String machineName) {
        ApiRequest request = new ApiRequest();
        request.setMethodName("renameDevice");

        Map<String, Object> data = new HashMap<>();
        data.put("userId", AesUtil.encryptUserId(userId));
        data.put("type", 1);
        data.put("sn", sn);
        // A null machineName is dropped by Gson, leaving userId, type 1 and sn.
        data.put("machineName", machineName);
        request.setObservable(service.editUserMachine(client.getEncryptedToken(), gson.toJson(data)));
        return request;
    }

    /**
     * 获取错误代码请求
     *
     * @param userId    用户ID
     * @param errorCode 当前错误代码数据（可为空）
     * @return 返回获取错误代码的API请求对象。
     */
    public static ApiRequest getErrorCode(String userId, SweepErrorCode errorCode) {
        ApiRequest request = new ApiRequest();
        request.setMethodName("getErrorCode");

        Map<String, Object> data = new HashMap<>();
        data.put("userId", AesUtil.encryptUserId(userId));
        // With errorCode null, intVersion is left out and only userId and companyId go out;
        // otherwise the stored version is sent.
        if (errorCode != null) {
            data.put("intVersion", errorCode.getIntVersion());
        }
        // companyId is the fixed string "15", so it serializes quoted, here and in
        // updateFirmwareApp.
        data.put("companyId", "15");
        request.setObservable(service.getErrorCode(client.getEncryptedToken(), gson.toJson(data)));
        return request;
    }

    /**
     * 更新固件应用请求
     *
     * @param userId 用户ID
     * @return 返回更新固件应用的API请求对象。
     */
    public static ApiRequest updateFirmwareApp(String userId) {
        ApiRequest request = new ApiRequest();
        // The label uses the endpoint's spelling updateFirmwareAPP, not this method's
        // updateFirmwareApp.
        request.setMethodName("updateFirmwareAPP");

        Map<String, String> data = new HashMap<>();
        data.put("userId", AesUtil.encryptUserId(userId));
        data.put("companyId", "15");
        request.setObservable(service.updateFirmwareApp(client.getEncryptedToken(), gson.toJson(data)));
        return request;
    }
}
