/*
 * Declares the monthly large-consumer superposition service. It pairs generic MyBatis-Plus CRUD on
 * its month entity with a runJob over a start time, end time and tenant id, and a list that turns
 * the shared query DTO into month VOs.
 */
package com.valdanix.zhsw.psfw.service.watersuperpositionanalysis;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.watersuperpositionanalysis.WaterSuperpositionAnalysisLargeConsumerMonth;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisLargeConsumerMonthVo;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisQueryDto;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 分区大用户-叠加分析（月统计） 服务类
 * </p>
 *
 */
public interface IWaterSuperpositionAnalysisLargeConsumerMonthService extends IService<WaterSuperpositionAnalysisLargeConsumerMonth> {

    void runJob(Date startTime, Date endTime, String tenantId);

    List<WaterSuperpositionAnalysisLargeConsumerMonthVo> list(WaterSuperpositionAnalysisQueryDto queryDTO);
}
