/*
 * Declares the day-level district superposition service. The implementation below answers list
 * from stored day rows for one tenant. Its runJob rebuilds those rows for a date range by summing
 * district-level records per day, district and facility.
 */
package com.valdanix.zhsw.psfw.service.watersuperpositionanalysis;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrictDay;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrictDayVo;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisQueryDto;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 分区供水-叠加分析(day级) 服务类
 * </p>
 *
 */
public interface IWaterSuperpositionAnalysisDistrictDayService extends IService<WaterSuperpositionAnalysisDistrictDay> {

    List<WaterSuperpositionAnalysisDistrictDayVo> list(WaterSuperpositionAnalysisQueryDto queryDTO);

    void runJob(Date startTime, Date endTime, String tenantId);
}
