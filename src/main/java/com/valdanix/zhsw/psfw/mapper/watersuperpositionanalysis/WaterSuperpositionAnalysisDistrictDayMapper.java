/*
 * Mapper for daily district superposition rows; it adds one custom delete to MyBatis-Plus's
 * generic CRUD.
 */
package com.valdanix.zhsw.psfw.mapper.watersuperpositionanalysis;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrictDay;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisQueryDto;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 区域首站水表叠加-日 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface WaterSuperpositionAnalysisDistrictDayMapper extends BaseMapper<WaterSuperpositionAnalysisDistrictDay> {
    /**
     * The single unannotated DTO lets the mapped SQL read its properties directly by name. The
     * void return gives callers no deleted-row count.
     */
    void delete(WaterSuperpositionAnalysisQueryDto dto);
}
