package com.valdanix.cloud.zhsw.xcgl.mapper.message;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.message.MessageRecord;

/**
 * Mapper of MessageRecord.
 */
public interface MessageRecordMapper extends BaseMapper<MessageRecord> {

}
