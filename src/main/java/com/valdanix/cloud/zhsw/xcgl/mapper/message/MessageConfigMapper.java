/*
 * Lists message configurations with manual paging: a count query, a full list and a bounded list
 * all read one query DTO bound as query.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.message;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.message.MessageConfig;

/**
 * Mapper of MessageConfig.
 */
public interface MessageConfigMapper extends BaseMapper<MessageConfig> {

    /**
     * Counts the rows that match the same query DTO as page and list, so a caller can report the
     * total next to a single page.
     */
    Long pageCount(@Param("query") com.valdanix.zhsw.xcgl.dto.query.message.MessageConfigQueryDTO query);

    java.util.List<MessageConfig> list(@Param("query") com.valdanix.zhsw.xcgl.dto.query.message.MessageConfigQueryDTO query);

    /**
     * The caller computes start and end as row bounds, and no MyBatis-Plus Page is involved here.
     */
    java.util.List<MessageConfig> page(@Param("query") com.valdanix.zhsw.xcgl.dto.query.message.MessageConfigQueryDTO query, @Param("start") Integer start, @Param("end") Integer end);
}
