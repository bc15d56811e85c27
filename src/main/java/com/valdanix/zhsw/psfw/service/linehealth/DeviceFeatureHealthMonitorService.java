package com.valdanix.zhsw.psfw.service.linehealth;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.zhsw.jcss.dto.common.CommonEnumValueItemDTO;
import com.valdanix.zhsw.psfw.domain.healthvalue.DeviceFeatureHealthMonitor;
import com.valdanix.zhsw.psfw.dto.query.health.DeviceFeatureHealthMonitorQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.health.DeviceFeatureHealthMonitorDTO;
import com.valdanix.zhsw.psfw.dto.request.health.OperationalAnalysisDTO;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * <p>
 * 设备特征监管值 服务类
 * </p>
 *
 */
public interface DeviceFeatureHealthMonitorService extends IService<DeviceFeatureHealthMonitor> {

    /**
     * 保存（单个保存）
     * @param healthMonitorDTO 设施设备健康值监管dto
     * @return 是否保存成功
     */
    Boolean save(DeviceFeatureHealthMonitorQueryDTO healthMonitorDTO);


    /**
     * 根据ID获取单个数据
     * @param healthId 设施设备健康值监管ID
     * @return 查询到的数据
     */
    DeviceFeatureHealthMonitorDTO getById(String healthId);


    /**
     * 分页查询
     * @param pageable 分页参数
     * @param userId
     * @param query
     * @return data store dto
     */
    DataStoreDTO<DeviceFeatureHealthMonitorDTO> page(Pageable pageable, String userId,DeviceFeatureHealthMonitorQueryDTO query);


    /**
     * 条件查询
     * @param sort 排序规则
     * @param healthMonitorQueryDTO 设施设备健康值监管查询dto
     * @return 查询到的结果
     */
    List<DeviceFeatureHealthMonitorDTO> monitorList(Sort sort, DeviceFeatureHealthMonitorQueryDTO healthMonitorQueryDTO);


    /**
     * 获取导出字段
     * @return 导出字段JSON
     */
    String getExportColumnJson();

    /**
     * 删除数据
     * @param type
     * @param facilityTypeCode
     * @param factor
     * @return 删除的条数
     */
    Integer removeByType(Integer type, String facilityTypeCode, String factor, String endTime);


    /**
     * 获取来源下拉框接口
     * @return 下拉数据
     */
    List<CommonEnumValueItemDTO> getTypeEnum();

    /**
     * 获取采集因子下拉框接口
     * @return 下拉数据
     */
    List<CommonEnumValueItemDTO> getFactorEnum();


    /**
     * 获取设施设备下拉框接口
     * @return 下拉数据
     */
    List<CommonEnumValueItemDTO> getFacilityCodeEnum();


    /**
     * 研判结果
     * @param tenantId
     * @param divisionId
     * @return 结果
     */
    OperationalAnalysisDTO operationalAnalysis(String tenantId, String divisionId);


    /**
     * 导出Excel新
     *
     * @param tenantId
     * @param userId
     * @param extension
     * @param uniqueKey
     * @param fileName
     * @param query
     * @param sort 排序规则
     * @return Excel链接
     */
    String exportExcelNew(String tenantId, String userId, String extension,  String uniqueKey, String fileName, DeviceFeatureHealthMonitorQueryDTO query, Sort sort);
}
