package com.valdanix.zhsw.psfw.ui.api;

import com.valdanix.zhsw.psfw.dto.query.sewage.SamplingDetectionQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.sewage.SamplingDetectionDTO;
import com.valdanix.zhsw.psfw.vo.sewage.DrainageEntityExcessCountVO;

import java.math.BigDecimal;
import java.util.List;

/**
 * 排水户台账 service
 */
public interface ISewageUserDetectionService {


    /**
     * 获取最后一条重点户例行检测
     *
     * @param query 查询条件
     * @return 检测列表
     */
    List<SamplingDetectionDTO> sdkListLastIfImportantDetectionData(SamplingDetectionQueryDTO query);

    /**
     * 统计某一地区的重点户合格率
     *
     * @param tenantId 租户id
     * @param districtId 地区id
     * @return 合格率
     */
    BigDecimal ifImportantDetectionQualifiedRate(String tenantId, String districtId);


    /**
     * 查询排水户超标指标内容
     *
     * @param queryDTO 查询条件
     * @return 超标统计
     */
    DrainageEntityExcessCountVO getDrainageEntityExcessCount(SamplingDetectionQueryDTO queryDTO);


    /**
     * 获取采样检测实体
     *
     * @param dto 查询条件
     * @return 采样检测列表
     */
    List<SamplingDetectionDTO> simpleList(SamplingDetectionQueryDTO dto);
}
