package com.valdanix.cloud.zhsw.xcgl.mapper.inspect;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectCalendarObject;

/**
 * Mapper of InspectCalendarObject.
 */
public interface InspectCalendarObjectMapper extends BaseMapper<InspectCalendarObject> {

}
