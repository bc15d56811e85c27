package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.plan;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfig;

/**
 * Mapper of PatrolTaskConfig.
 */
public interface PatrolTaskConfigMapper extends BaseMapper<PatrolTaskConfig> {

}
