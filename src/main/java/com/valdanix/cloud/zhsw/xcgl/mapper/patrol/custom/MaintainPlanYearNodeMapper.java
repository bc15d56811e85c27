package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainPlanYearNode;

/**
 * Mapper of MaintainPlanYearNode.
 */
public interface MaintainPlanYearNodeMapper extends BaseMapper<MaintainPlanYearNode> {

}
