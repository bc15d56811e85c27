package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainPlanDayObjectType;

/**
 * Mapper of MaintainPlanDayObjectType.
 */
public interface MaintainPlanDayObjectTypeMapper extends BaseMapper<MaintainPlanDayObjectType> {

}
