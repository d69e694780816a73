package com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api;

import com.bralatix.sweeprobot.l9korean.JavaBean.DeviceData;
import com.bralatix.sweeprobot.l9korean.JavaBean.MapBackupBean;
import com.bralatix.sweeprobot.l9korean.JavaBean.StatisticalInfo;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepErrorCode;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepMap;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepRecord;
import com.bralatix.sweeprobot.l9korean.JavaBean.VersionUpdata;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.HttpResponse;

import i.s.q;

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
    @i.s.d_2("bindMachine")
    j.c_2<HttpResponse> bindMachine(@q("token") String token, @q("data") String data);

    /**
     * 更换绑定的机器。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含设备序列号和用户ID的JSON字符串。
     * @return 响应体，包含更换结果的状态码和消息。
     */
    @i.s.d_2("exchangeMachine")
    j.c_2<HttpResponse> exchangeMachine(@q("token") String token, @q("data") String data);

    /**
     * 获取机器清扫列表 SQL版本。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID、设备序列号、页码和每页数量的JSON字符串。
     * @return 响应体，包含清扫记录列表的状态码和消息。
     */
    @i.s.d_2("getMachineSweepingListSql")
    j.c_2<HttpResponse<List<SweepRecord>>> getMachineSweepingListSql(@q("token") String token, @q("data") String data);

    /**
     * 获取机器统计数据。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID和设备序列号的JSON字符串。
     * @return 响应体，包含统计数据的状态码和消息。
     */
    @i.s.d_2("getMachineData")
    j.c_2<HttpResponse<StatisticalInfo>> getMachineData(@q("token") String token, @q("data") String data);

    /**
     * 获取指定地图数据。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID、设备序列号和文件名的JSON字符串。
     * @return 响应体，包含指定地图数据的状态码和消息。
     */
    @i.s.d_2("getMachineSweeping")
    j.c_2<HttpResponse<SweepMap>> getMachineSweeping(@q("token") String token, @q("data") String data);

    /**
     * 获取机器备份地图。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID、设备序列号和文件名的JSON字符串。
     * @return 响应体，包含备份地图的状态码和消息。
     */
    @i.s.d_2("getMachineBackUpMap")
    j.c_2<HttpResponse<MapBackupBean>> getMachineBackUpMap(@q("token") String token, @q("data") String data);

    /**
     * 删除指定地图数据。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID、设备序列号和文件名的JSON字符串。
     * @return 响应体，包含删除结果的状态码和消息。
     */
    @i.s.d_2("deleteMachineSweeping")
    j.c_2<HttpResponse> deleteMachineSweeping(@q("token") String token, @q("data") String data);

    /**
     * 批量删除指定地图数据。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID、设备序列号和清扫记录ID列表的JSON字符串。
     * @return 响应体，包含删除结果的状态码和消息。
     */
    @i.s.d_2("deleteMachineSweepingList")
    j.c_2<HttpResponse> deleteMachineSweepingList(@q("token") String token, @q("data") String data);

    /**
     * 编辑用户备注名。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID、设备序列号和新备注名的JSON字符串。
     * @return 响应体，包含编辑结果的状态码和消息。
     */
    @i.s.d_2("editUserNoteName")
    j.c_2<HttpResponse> editUserNoteName(@q("token") String token, @q("data") String data);

    /**
     * 获取地图数据。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID和设备序列号的JSON字符串。
     * @return 响应体，包含地图数据的状态码和消息。
     */
    @i.s.d_2("getMapData")
    j.c_2<HttpResponse<SweepMap>> getMapData(@q("token") String token, @q("data") String data);

    /**
     * 添加共享用户。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID、设备序列号以及可选的用户名、电话和邮箱的JSON字符串。
     * @return 响应体，包含添加结果的状态码和消息。
     */
    @i.s.d_2("addSharerUser")
    j.c_2<HttpResponse<List<DeviceData>>> addSharerUser(@q("token") String token, @q("data") String data);

    /**
     * 编辑共享用户信息。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID、类型、设备序列号、共享用户ID和备注名等JSON字符串。
     * @return 响应体，包含编辑结果的状态码和消息。
     */
    @i.s.d_2("editSharerUserInfo")
    j.c_2<HttpResponse<List<DeviceData>>> editSharerUserInfo(@q("token") String token, @q("data") String data);

    /**
     * 编辑用户设备信息。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID、类型和设备序列号等JSON字符串。
     * @return 响应体，包含编辑结果的状态码和消息。
     */
    @i.s.d_2("editUserMachine")
    j.c_2<HttpResponse<List<DeviceData>>> editUserMachine(@q("token") String token, @q("data") String data);

    /**
     * 查询错误码。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID、当前错误码版本号和公司ID的JSON字符串。
     * @return 响应体，包含错误码的状态码和消息。
     */
    @i.s.d_2("getErrorCode")
    j.c_2<HttpResponse<SweepErrorCode>> getErrorCode(@q("token") String token, @q("data") String data);

    /**
     * 获取用户设备信息。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID和设备序列号等JSON字符串。
     * @return 响应体，包含用户设备信息的状态码和消息。
     */
    @i.s.d_2("getUserMachineInfo")
    j.c_2<HttpResponse<List<DeviceData>>> getUserMachineInfo(@q("token") String token, @q("data") String data);

    /**
     * 获取APP固件更新信息。
     *
     * @param token API访问的身份验证令牌。
     * @param data 包含用户ID和公司ID的JSON字符串。
     * @return 响应体，包含APP固件信息的状态码和消息。
     */
    @i.s.d_2("updateFirmwareAPP")
    j.c_2<HttpResponse<VersionUpdata>> updateFirmwareApp(@q("token") String token, @q("data") String data);
}
