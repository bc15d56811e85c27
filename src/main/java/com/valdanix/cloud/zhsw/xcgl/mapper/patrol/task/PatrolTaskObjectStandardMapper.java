package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObjectStandard;

/**
 * Mapper of PatrolTaskObjectStandard.
 */
public interface PatrolTaskObjectStandardMapper extends BaseMapper<PatrolTaskObjectStandard> {

}
