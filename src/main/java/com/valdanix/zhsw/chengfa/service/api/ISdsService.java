package com.valdanix.zhsw.chengfa.service.api;

import com.valdanix.zhsw.chengfa.dto.response.SdsDataDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.AddSdsDataDTO;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 多设备多因子服务接口
 */
public interface ISdsService {

    /**
     * 获取实时数据
     * @param tenantId 租户ID
     * @param devices 设备和因子的对应关系
     * @return 各个因子最新的值
     */
    Map<String, List<SdsDataDTO>> getFactorRealTimeValues(String tenantId, Set<String> devices);

    /**
     * 往资源中心增加设备的因子及其历史数据
     * @param tenantId 租户ID
     * @param deviceFactorHistoryModel 设备ID和因子的对应关系
     * @return 在资源中心的物ID
     */
    String addDeviceFactorsData(String tenantId, List<AddSdsDataDTO> deviceFactorHistoryModel);

    /**
     * 获取历史数据
     * @param tenantId 租户ID
     * @param deviceFactors 设备ID -> 因子列表
     * @param from 查询起始时间
     * @param to 查询结束时间
     * @param points 需要的数据点数
     * @return Map: DeviceId --> Factor -> List({"timestamp": timestamp, "value": value})
     */
    Map<String, Map<String, List<SdsDataDTO>>> getFactorHistoryValues(String tenantId,
                                                                      Map<String, Set<String>> deviceFactors,
                                                                      Date from, Date to, Integer points);
}
