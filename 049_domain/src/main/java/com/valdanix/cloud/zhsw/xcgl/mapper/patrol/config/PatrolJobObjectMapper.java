package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;

/**
 * Mapper of PatrolJobObject.
 */
public interface PatrolJobObjectMapper extends BaseMapper<PatrolJobObject> {

}
