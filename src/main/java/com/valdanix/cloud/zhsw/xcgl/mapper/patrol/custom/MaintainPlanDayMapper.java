package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainPlanDay;

/**
 * Mapper of MaintainPlanDay.
 */
public interface MaintainPlanDayMapper extends BaseMapper<MaintainPlanDay> {

}
