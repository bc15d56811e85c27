/*
 * Declares the day-level large-consumer superposition service. It pairs generic MyBatis-Plus CRUD
 * on its day entity with a runJob over a start time, end time and tenant id, and a list that turns
 * the shared query DTO into day VOs.
 */
package com.valdanix.zhsw.psfw.service.watersuperpositionanalysis;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.watersuperpositionanalysis.WaterSuperpositionAnalysisLargeConsumerDay;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisLargeConsumerDayVo;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisQueryDto;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 分区大用户-叠加分析(day) 服务类
 * </p>
 *
 */
public interface IWaterSuperpositionAnalysisLargeConsumerDayService extends IService<WaterSuperpositionAnalysisLargeConsumerDay> {

    void runJob(Date startTime, Date endTime, String tenantId);

    List<WaterSuperpositionAnalysisLargeConsumerDayVo> list(WaterSuperpositionAnalysisQueryDto queryDTO);
}
