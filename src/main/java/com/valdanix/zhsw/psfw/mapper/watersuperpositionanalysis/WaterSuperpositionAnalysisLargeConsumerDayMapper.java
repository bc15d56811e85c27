/*
 * Mapper for daily large-consumer superposition rows; it adds one custom delete to the generic
 * CRUD from BaseMapper.
 */
package com.valdanix.zhsw.psfw.mapper.watersuperpositionanalysis;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.watersuperpositionanalysis.WaterSuperpositionAnalysisLargeConsumerDay;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisQueryDto;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 独立大用户叠加-日 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface WaterSuperpositionAnalysisLargeConsumerDayMapper extends BaseMapper<WaterSuperpositionAnalysisLargeConsumerDay> {
    /**
     * This delete takes the same query DTO type as the district mappers, so one DTO can drive
     * deletes in every table. Its properties are read by name in the SQL.
     */
    void delete(WaterSuperpositionAnalysisQueryDto dto);
}
