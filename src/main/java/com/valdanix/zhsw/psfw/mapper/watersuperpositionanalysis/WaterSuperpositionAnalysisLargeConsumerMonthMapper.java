/*
 * Mapper for monthly large-consumer superposition rows; besides the inherited CRUD, it declares
 * only a DTO-driven delete.
 */
package com.valdanix.zhsw.psfw.mapper.watersuperpositionanalysis;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.watersuperpositionanalysis.WaterSuperpositionAnalysisLargeConsumerMonth;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisQueryDto;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 独立大用户叠加月 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface WaterSuperpositionAnalysisLargeConsumerMonthMapper extends BaseMapper<WaterSuperpositionAnalysisLargeConsumerMonth> {
    /**
     * Because the DTO is unannotated and stands alone, the statement refers to its fields by plain
     * property name. The call returns void, not a row count.
     */
    void delete(WaterSuperpositionAnalysisQueryDto dto);
}
