package com.valdanix.cloud.zhsw.xcgl.mapper.inspect;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectStandardGroup;

/**
 * Mapper of InspectStandardGroup.
 */
public interface InspectStandardGroupMapper extends BaseMapper<InspectStandardGroup> {

}
