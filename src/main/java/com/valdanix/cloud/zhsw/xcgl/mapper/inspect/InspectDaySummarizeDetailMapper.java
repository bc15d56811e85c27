package com.valdanix.cloud.zhsw.xcgl.mapper.inspect;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectDaySummarizeDetail;

/**
 * Mapper of InspectDaySummarizeDetail.
 */
public interface InspectDaySummarizeDetailMapper extends BaseMapper<InspectDaySummarizeDetail> {

}
