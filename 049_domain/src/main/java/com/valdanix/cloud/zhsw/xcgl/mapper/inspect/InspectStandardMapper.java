package com.valdanix.cloud.zhsw.xcgl.mapper.inspect;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectStandard;

/**
 * Mapper of InspectStandard.
 */
public interface InspectStandardMapper extends BaseMapper<InspectStandard> {

}
