/*
 * Declares MyBatis query methods that each receive a request DTO under the name query, so a mapped
 * statement reads its filters as query.field. The interface extends nothing, so it has no
 * inherited CRUD. Single-object results are read with selectOne, list results come back empty
 * rather than null, and pageStaffReport also takes a MyBatis-Plus Page.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.extend;

import org.apache.ibatis.annotations.Param;

/**
 * Mapper PatrolExtendMapper.
 */
public interface PatrolExtendMapper {

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffOrgDTO> getStaffOrgTreeNode(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.extend.TreeQueryDTO query);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffPositionDTO> getStaffPositionList(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.extend.TreeQueryDTO query);

    /**
     * Returns null when no row matches and throws TooManyResultsException when several rows match,
     * because a single-object return is read with selectOne.
     */
    com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffRealtimeDTO getRealtimeData(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.extend.StaffQueryDTO query);

    com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffRealtimePositionDTO getRealtimePositionData(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.extend.StaffQueryDTO query);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffDateDTO> getStaffNearBy(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.extend.StaffQueryDTO query);

    com.valdanix.zhsw.xcgl.dto.response.patrol.extend.TaskDTO getTaskData(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.extend.StaffQueryDTO query);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffTaskDTO> getStaffTaskData(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.extend.StaffQueryDTO query);

    com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffAndObjectDTO getStaffAndObjectData(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.extend.StaffQueryDTO query);

    /**
     * Results are collected into a Set, so duplicate ids from the statement collapse to one entry.
     * An empty result gives an empty set.
     */
    java.util.Set<java.lang.String> getObjectIdsByTask(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.extend.TaskObjectQueryDTO query);

    /**
     * The Page argument carries current and size. When the MyBatis-Plus pagination interceptor is
     * active, it limits the statement to that page, fills total with a count query, and returns
     * the same Page instance holding the records.
     */
    com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffReportDTO> pageStaffReport(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffReportDTO> page, @Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.extend.StaffReportQueryDTO query);
}
