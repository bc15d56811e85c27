/*
 * MyBatis-Plus mapper for patrol task record transmit rows. TransmitQueryDTO filters both a paged
 * and an unpaged list query, and a further query counts rows for one task record.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecordTransmit;

/**
 * Mapper of PatrolTaskRecordTransmit.
 */
public interface PatrolTaskRecordTransmitMapper extends BaseMapper<PatrolTaskRecordTransmit> {

    /**
     * Paged form of list: the Page gives the current page and size, and the filter binds under the
     * name query.
     */
    com.baomidou.mybatisplus.core.metadata.IPage<com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecordTransmit> getPage(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecordTransmit> page, @Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TransmitQueryDTO query);

    /**
     * Same filter as getPage, with no paging.
     */
    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecordTransmit> list(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TransmitQueryDTO query);

    /**
     * The count is a boxed Integer bound to taskRecordId.
     */
    Integer getRecordIdCount(@Param("taskRecordId") java.lang.String taskRecordId);
}
