package com.valdanix.cloud.zhsw.xcgl.mapper.inspect;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectChangeLog;

/**
 * Mapper of InspectChangeLog.
 */
public interface InspectChangeLogMapper extends BaseMapper<InspectChangeLog> {

}
