package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectSubType;

/**
 * Mapper of PatrolJobObjectSubType.
 */
public interface PatrolJobObjectSubTypeMapper extends BaseMapper<PatrolJobObjectSubType> {

}
