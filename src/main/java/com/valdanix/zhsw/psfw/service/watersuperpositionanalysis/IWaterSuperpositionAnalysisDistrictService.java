/*
 * Declares the district superposition service. The day-level implementation aggregates the output
 * of this service's list. runJob takes a start date, end date and tenant id, and list takes the
 * query DTO shared by the superposition services.
 */
package com.valdanix.zhsw.psfw.service.watersuperpositionanalysis;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrict;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrictVo;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisQueryDto;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 分区供水-叠加分析 服务类
 * </p>
 *
 */
public interface IWaterSuperpositionAnalysisDistrictService extends IService<WaterSuperpositionAnalysisDistrict> {

    void runJob(Date startDate, Date endDate, String tenantId);

    List<WaterSuperpositionAnalysisDistrictVo> list(WaterSuperpositionAnalysisQueryDto queryDTO);
}
