/*
 * Declares the monthly district superposition service. It combines generic MyBatis-Plus CRUD on
 * the month entity with a list that returns month VOs for the shared query DTO, and a runJob over
 * a start time, end time and tenant id.
 */
package com.valdanix.zhsw.psfw.service.watersuperpositionanalysis;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrictMonth;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrictMonthVo;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisQueryDto;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 分区供水-叠加分析(月统计) 服务类
 * </p>
 *
 */
public interface IWaterSuperpositionAnalysisDistrictMonthService extends IService<WaterSuperpositionAnalysisDistrictMonth> {

    List<WaterSuperpositionAnalysisDistrictMonthVo> list(WaterSuperpositionAnalysisQueryDto queryDTO);


    void runJob(Date startTime, Date endTime, String tenantId);
}
