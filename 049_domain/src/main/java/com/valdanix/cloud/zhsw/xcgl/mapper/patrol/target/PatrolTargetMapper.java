package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.target;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.target.PatrolTarget;

/**
 * Mapper of PatrolTarget.
 */
public interface PatrolTargetMapper extends BaseMapper<PatrolTarget> {

}
