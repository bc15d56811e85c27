package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;

/**
 * Mapper of PatrolTaskObject.
 */
public interface PatrolTaskObjectMapper extends BaseMapper<PatrolTaskObject> {

}
