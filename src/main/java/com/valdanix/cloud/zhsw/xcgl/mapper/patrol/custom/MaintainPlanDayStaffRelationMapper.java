package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainPlanDayStaffRelation;

/**
 * Mapper of MaintainPlanDayStaffRelation.
 */
public interface MaintainPlanDayStaffRelationMapper extends BaseMapper<MaintainPlanDayStaffRelation> {

}
