package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainPlanDayObject;

/**
 * Mapper of MaintainPlanDayObject.
 */
public interface MaintainPlanDayObjectMapper extends BaseMapper<MaintainPlanDayObject> {

}
