package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.plan;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigStaffRelation;

/**
 * Mapper of PatrolTaskConfigStaffRelation.
 */
public interface PatrolTaskConfigStaffRelationMapper extends BaseMapper<PatrolTaskConfigStaffRelation> {

}
