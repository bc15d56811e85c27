package com.valdanix.cloud.zhsw.xcgl.mapper.patrol;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.shift.Schedule;

/**
 * Mapper of Schedule.
 */
public interface ScheduleMapper extends BaseMapper<Schedule> {

}
