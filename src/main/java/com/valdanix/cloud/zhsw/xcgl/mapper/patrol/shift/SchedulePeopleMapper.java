package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.shift;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.shift.SchedulePeople;

/**
 * Mapper of SchedulePeople.
 */
public interface SchedulePeopleMapper extends BaseMapper<SchedulePeople> {

}
