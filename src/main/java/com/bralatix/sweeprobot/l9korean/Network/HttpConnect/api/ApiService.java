package com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api;

import com.bralatix.sweeprobot.l9korean.JavaBean.DeviceData;
import com.bralatix.sweeprobot.l9korean.JavaBean.MapBackupBean;
import com.bralatix.sweeprobot.l9korean.JavaBean.StatisticalInfo;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepErrorCode;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepMap;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepRecord;
import com.bralatix.sweeprobot.l9korean.JavaBean.VersionUpdata;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.HttpResponse;

import retrofit2.http.Query;

import java.util.List;

/**
 * API服务接口类，用于定义与机器人设备管理相关的API接口。
 */
public interface ApiService {

    /**
     * 绑定机器。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含设备序列号和用户ID的JSON字符串。
     * @return 响应体，包含绑定结果的状态码和消息。
     */
    @retrofit2.http.GET("bindMachine")
    rx.Observable<HttpResponse> bindMachine(@Query("token") String token, @Query("data") String data);

    /**
     * 更换绑定的机器。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含设备序列号和用户ID的JSON字符串。
     * @return 响应体，包含更换结果的状态码和消息。
     */
    @retrofit2.http.GET("exchangeMachine")
    rx.Observable<HttpResponse> exchangeMachine(@Query("token") String token, @Query("data") String data);

    /**
     * 获取机器清扫列表 SQL版本。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID、设备序列号、页码和每页数量的JSON字符串。
     * @return 响应体，包含清扫记录列表的状态码和消息。
     */
    @retrofit2.http.GET("getMachineSweepingListSql")
    rx.Observable<HttpResponse<List<SweepRecord>>> getMachineSweepingListSql(@Query("token") String token, @Query("data") String data);

    /**
     * 获取机器统计数据。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID和设备序列号的JSON字符串。
     * @return 响应体，包含统计数据的状态码和消息。
     */
    @retrofit2.http.GET("getMachineData")
    rx.Observable<HttpResponse<StatisticalInfo>> getMachineData(@Query("token") String token, @Query("data") String data);

    /**
     * 获取指定地图数据。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID、设备序列号和文件名的JSON字符串。
     * @return 响应体，包含指定地图数据的状态码和消息。
     */
    @retrofit2.http.GET("getMachineSweeping")
    rx.Observable<HttpResponse<SweepMap>> getMachineSweeping(@Query("token") String token, @Query("data") String data);

    /**
     * 获取机器备份地图。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID、设备序列号和文件名的JSON字符串。
     * @return 响应体，包含备份地图的状态码和消息。
     */
    @retrofit2.http.GET("getMachineBackUpMap")
    rx.Observable<HttpResponse<MapBackupBean>> getMachineBackUpMap(@Query("token") String token, @Query("data") String data);

    /**
     * 删除指定地图数据。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID、设备序列号和文件名的JSON字符串。
     * @return 响应体，包含删除结果的状态码和消息。
     */
    @retrofit2.http.GET("deleteMachineSweeping")
    rx.Observable<HttpResponse> deleteMachineSweeping(@Query("token") String token, @Query("data") String data);

    /**
     * 批量删除指定地图数据。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID、设备序列号和清扫记录ID列表的JSON字符串。
     * @return 响应体，包含删除结果的状态码和消息。
     */
    @retrofit2.http.GET("deleteMachineSweepingList")
    rx.Observable<HttpResponse> deleteMachineSweepingList(@Query("token") String token, @Query("data") String data);

    /**
     * 编辑用户备注名。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID、设备序列号和新备注名的JSON字符串。
     * @return 响应体，包含编辑结果的状态码和消息。
     */
    @retrofit2.http.GET("editUserNoteName")
    rx.Observable<HttpResponse> editUserNoteName(@Query("token") String token, @Query("data") String data);

    /**
     * 获取地图数据。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID和设备序列号的JSON字符串。
     * @return 响应体，包含地图数据的状态码和消息。
     */
    @retrofit2.http.GET("getMapData")
    rx.Observable<HttpResponse<SweepMap>> getMapData(@Query("token") String token, @Query("data") String data);

    /**
     * 添加共享用户。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID、设备序列号以及可选的用户名、电话和邮箱的JSON字符串。
     * @return 响应体，包含添加结果的状态码和消息。
     */
    @retrofit2.http.GET("addSharerUser")
    rx.Observable<HttpResponse<List<DeviceData>>> addSharerUser(@Query("token") String token, @Query("data") String data);

    /**
     * 编辑共享用户信息。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID、类型、设备序列号、共享用户ID和备注名等JSON字符串。
     * @return 响应体，包含编辑结果的状态码和消息。
     */
    @retrofit2.http.GET("editSharerUserInfo")
    rx.Observable<HttpResponse<List<DeviceData>>> editSharerUserInfo(@Query("token") String token, @Query("data") String data);

    /**
     * 编辑用户设备信息。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID、类型和设备序列号等JSON字符串。
     * @return 响应体，包含编辑结果的状态码和消息。
     */
    @retrofit2.http.GET("editUserMachine")
    rx.Observable<HttpResponse<List<DeviceData>>> editUserMachine(@Query("token") String token, @Query("data") String data);

    /**
     * 查询错误码。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID、当前错误码版本号和公司ID的JSON字符串。
     * @return 响应体，包含错误码的状态码和消息。
     */
    @retrofit2.http.GET("getErrorCode")
    rx.Observable<HttpResponse<SweepErrorCode>> getErrorCode(@Query("token") String token, @Query("data") String data);

    /**
     * 获取用户设备信息。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID和设备序列号等JSON字符串。
     * @return 响应体，包含用户设备信息的状态码和消息。
     */
    @retrofit2.http.GET("getUserMachineInfo")
    rx.Observable<HttpResponse<List<DeviceData>>> getUserMachineInfo(@Query("token") String token, @Query("data") String data);

    /**
     * 获取APP固件更新信息。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID和公司ID的JSON字符串。
     * @return 响应体，包含APP固件信息的状态码和消息。
     */
    @retrofit2.http.GET("updateFirmwareAPP")
    rx.Observable<HttpResponse<VersionUpdata>> updateFirmwareApp(@Query("token") String token, @Query("data") String data);
}
