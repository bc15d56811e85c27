package com.valdanix.cloud.zhsw.xcgl.mapper.patrol;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigStandard;

/**
 * Mapper of PatrolTaskConfigStandard.
 */
public interface PatrolTaskConfigStandardMapper extends BaseMapper<PatrolTaskConfigStandard> {

}
