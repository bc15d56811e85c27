package com.valdanix.cloud.zhsw.xcgl.mapper.inspect;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectRecord;

/**
 * Mapper of InspectRecord.
 */
public interface InspectRecordMapper extends BaseMapper<InspectRecord> {

}
