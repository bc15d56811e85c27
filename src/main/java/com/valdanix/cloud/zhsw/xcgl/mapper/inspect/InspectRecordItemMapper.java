package com.valdanix.cloud.zhsw.xcgl.mapper.inspect;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectRecordItem;

/**
 * Mapper of InspectRecordItem.
 */
public interface InspectRecordItemMapper extends BaseMapper<InspectRecordItem> {

}
