package com.valdanix.zhsw.psfw.mapper.waterbalanceanalysis;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.waterbalanceanalysis.WaterBalanceAnalysisConfig;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 水量平衡配置 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface WaterBalanceAnalysisConfigMapper extends BaseMapper<WaterBalanceAnalysisConfig> {

}
