package com.valdanix.cloud.zhsw.xcgl.mapper.inspect;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectCalendar;

/**
 * Mapper of InspectCalendar.
 */
public interface InspectCalendarMapper extends BaseMapper<InspectCalendar> {

}
