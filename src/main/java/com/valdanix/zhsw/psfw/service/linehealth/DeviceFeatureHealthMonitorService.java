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
     * @param ids 查询的范围
     * @param healthMonitorQueryDTO 设施设备健康值监管查询dto
     * @return data store dto
     */
    DataStoreDTO<DeviceFeatureHealthMonitorDTO> page(Pageable pageable, String ids,DeviceFeatureHealthMonitorQueryDTO healthMonitorQueryDTO);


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
     * @param delMode 保留模式  1时间范围  2全量
     * @param beginTime 开始日期
     * @param endTime 结束日期
     * @return 删除的条数
     */
    Integer removeByType(Integer delMode, String beginTime, String endTime, String polylineId);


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
     * @param beginTime 开始时间
     * @param endTime 结束时间
     * @return 结果
     */
    OperationalAnalysisDTO operationalAnalysis(String beginTime, String endTime);


    /**
     * 导出Excel新
     *
     * @param beginTime 开始时间
     * @param endTime 结束时间
     * @param jsonStr 导出字段json字符串
     * @param columnTitleOrder 导出的字段
     * @param type Excel类型   1 数据 2 模板   3 研判结果
     * @param queryDTO 设备健康查询实体
     * @param sort 排序规则
     * @return Excel链接
     */
    String exportExcelNew(String beginTime, String endTime, String jsonStr,  String columnTitleOrder, String type, DeviceFeatureHealthMonitorQueryDTO queryDTO, Sort sort);
}
