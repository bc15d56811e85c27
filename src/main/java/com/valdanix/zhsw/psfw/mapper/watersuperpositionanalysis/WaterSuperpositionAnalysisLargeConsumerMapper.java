package com.valdanix.zhsw.psfw.mapper.watersuperpositionanalysis;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.watersuperpositionanalysis.WaterSuperpositionAnalysisLargeConsumer;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 独立大用户叠加分析 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface WaterSuperpositionAnalysisLargeConsumerMapper extends BaseMapper<WaterSuperpositionAnalysisLargeConsumer> {

}
