package com.valdanix.cloud.zhsw.xcgl.mapper.patrol;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigObject;

/**
 * Mapper of PatrolTaskConfigObject.
 */
public interface PatrolTaskConfigObjectMapper extends BaseMapper<PatrolTaskConfigObject> {

}
