package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectSet;

/**
 * Mapper of PatrolJobObjectSet.
 */
public interface PatrolJobObjectSetMapper extends BaseMapper<PatrolJobObjectSet> {

}
