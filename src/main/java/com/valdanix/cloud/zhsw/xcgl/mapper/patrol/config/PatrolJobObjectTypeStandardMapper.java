package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectTypeStandard;

/**
 * Mapper of PatrolJobObjectTypeStandard.
 */
public interface PatrolJobObjectTypeStandardMapper extends BaseMapper<PatrolJobObjectTypeStandard> {

}
