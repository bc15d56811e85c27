package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;

/**
 * Mapper of PatrolJobObjectType.
 */
public interface PatrolJobObjectTypeMapper extends BaseMapper<PatrolJobObjectType> {

}
