package com.valdanix.zhsw.psfw.mapper.watersuperpositionanalysis;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrict;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 区域首站水表叠加 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface WaterSuperpositionAnalysisDistrictMapper extends BaseMapper<WaterSuperpositionAnalysisDistrict> {

}
