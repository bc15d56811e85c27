package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolStandard;

/**
 * Mapper of PatrolStandard.
 */
public interface PatrolStandardMapper extends BaseMapper<PatrolStandard> {

}
