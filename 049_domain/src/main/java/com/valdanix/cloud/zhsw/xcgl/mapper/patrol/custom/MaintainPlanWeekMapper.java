package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainPlanWeek;

/**
 * Mapper of MaintainPlanWeek.
 */
public interface MaintainPlanWeekMapper extends BaseMapper<MaintainPlanWeek> {

}
