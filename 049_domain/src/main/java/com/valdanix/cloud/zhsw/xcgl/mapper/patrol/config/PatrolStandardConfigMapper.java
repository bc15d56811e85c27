package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolStandardConfig;

/**
 * Mapper of PatrolStandardConfig.
 */
public interface PatrolStandardConfigMapper extends BaseMapper<PatrolStandardConfig> {

}
