package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectTypeSource;

/**
 * Mapper of PatrolJobObjectTypeSource.
 */
public interface PatrolJobObjectTypeSourceMapper extends BaseMapper<PatrolJobObjectTypeSource> {

}
