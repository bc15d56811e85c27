/*
 * Lists message records with manual paging: a count query, a full list and a bounded list all read
 * one query DTO bound as query.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.message;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.message.MessageRecord;

/**
 * Mapper of MessageRecord.
 */
public interface MessageRecordMapper extends BaseMapper<MessageRecord> {

    /**
     * Counts the rows that match the same query DTO as page and list, for use as the total next to
     * one page.
     */
    Long pageCount(@Param("query") com.valdanix.zhsw.xcgl.dto.query.message.MessageQueryDTO query);

    java.util.List<MessageRecord> list(@Param("query") com.valdanix.zhsw.xcgl.dto.query.message.MessageQueryDTO query);

    /**
     * The caller computes start and end as row bounds, and no MyBatis-Plus Page is involved here.
     */
    java.util.List<com.valdanix.zhsw.xcgl.domain.message.MessageRecord> page(@Param("query") com.valdanix.zhsw.xcgl.dto.query.message.MessageQueryDTO query, @Param("start") Integer start, @Param("end") Integer end);
}
