/*
 * Mapper for monthly district superposition rows; it adds one custom delete beside the CRUD
 * inherited from BaseMapper.
 */
package com.valdanix.zhsw.psfw.mapper.watersuperpositionanalysis;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrictMonth;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisQueryDto;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 区域首站水表叠加-月 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface WaterSuperpositionAnalysisDistrictMonthMapper extends BaseMapper<WaterSuperpositionAnalysisDistrictMonth> {
    void delete(WaterSuperpositionAnalysisQueryDto dto);
}
