package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainPlanWeekNode;

/**
 * Mapper of MaintainPlanWeekNode.
 */
public interface MaintainPlanWeekNodeMapper extends BaseMapper<MaintainPlanWeekNode> {

}
