package com.valdanix.cloud.zhsw.xcgl.mapper.message;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.message.MessageRecord;

/**
 * Mapper of MessageRecord.
 */
public interface MessageRecordMapper extends BaseMapper<MessageRecord> {

    Long pageCount(@Param("p0") com.valdanix.zhsw.xcgl.dto.query.message.MessageQueryDTO p0);

    java.util.List<MessageRecord> list(@Param("p0") com.valdanix.zhsw.xcgl.dto.query.message.MessageQueryDTO p0);

    java.util.List<com.valdanix.zhsw.xcgl.domain.message.MessageRecord> page(@Param("p0") com.valdanix.zhsw.xcgl.dto.query.message.MessageQueryDTO p0, @Param("p1") Integer p1, @Param("p2") Integer p2);
}
