package com.valdanix.cloud.zhsw.xcgl.mapper.inspect;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectDaySummarize;

/**
 * Mapper of InspectDaySummarize.
 */
public interface InspectDaySummarizeMapper extends BaseMapper<InspectDaySummarize> {

}
