/*
 * Declares the large-consumer superposition service. It pairs generic MyBatis-Plus CRUD on its
 * entity with a runJob taking statTime, statEndTime and a tenant id, and a list that turns the
 * shared query DTO into VOs.
 */
package com.valdanix.zhsw.psfw.service.watersuperpositionanalysis;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.watersuperpositionanalysis.WaterSuperpositionAnalysisLargeConsumer;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisLargeConsumerVo;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisQueryDto;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 分区大用户-叠加分析 服务类
 * </p>
 *
 */
public interface IWaterSuperpositionAnalysisLargeConsumerService extends IService<WaterSuperpositionAnalysisLargeConsumer> {

    void runJob(Date statTime, Date statEndTime, String tenantId);

    List<WaterSuperpositionAnalysisLargeConsumerVo> list(WaterSuperpositionAnalysisQueryDto queryDTO);
}
