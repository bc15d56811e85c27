/*
 * Holds the queries behind paged inspection record lists, counts by state, per-task inspector
 * lists and several summary views, on top of BaseMapper's create, read, update and delete methods.
 * The paged list and the state count take the same search DTO. The summary and overview queries
 * take a tenant id, a cycle and a date range, some with an extra single date. One method changes
 * records in bulk for a date and cycle.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.inspect;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectRecord;

/**
 * Mapper of InspectRecord.
 */
public interface InspectRecordMapper extends BaseMapper<InspectRecord> {

    /**
     * MyBatis-Plus reads the current page and size from the Page argument and returns a page whose
     * records hold only that slice of rows.
     */
    com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.vo.inspect.InspectRecordVO> pageSelective(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> page, @Param("search") com.valdanix.zhsw.xcgl.dto.inspect.InspectRecordSearchDTO search);

    /**
     * Takes the same search DTO as pageSelective, so the per-state counts are computed over the
     * filter given to the paged list.
     */
    java.util.List<com.valdanix.zhsw.xcgl.vo.inspect.InspectRecordCountByStateVO> countByState(@Param("search") com.valdanix.zhsw.xcgl.dto.inspect.InspectRecordSearchDTO search);

    /**
     * Task ids come as a Set, so a duplicate id is passed to the statement only once.
     */
    java.util.List<com.valdanix.zhsw.xcgl.vo.inspect.TaskInspectUserVO> taskInspectUserList(@Param("taskIds") java.util.Set<java.lang.String> taskIds);

    /**
     * The statement reads tenantId, cycle, startDate and endDate by these names, and
     * taskProgressList and taskProblemList take the same four arguments.
     */
    java.util.List<com.valdanix.zhsw.xcgl.vo.inspect.InspectTaskSummaryVO> listInspectTaskSummary(@Param("tenantId") java.lang.String tenantId, @Param("cycle") java.lang.String cycle, @Param("startDate") java.time.LocalDate startDate, @Param("endDate") java.time.LocalDate endDate);

    /**
     * Takes a single date in addition to the start and end dates, and the statement receives all
     * three.
     */
    java.util.List<com.valdanix.zhsw.xcgl.vo.inspect.InspectProblemSummaryByStandardVO> listInspectProblemSummaryByStandard(@Param("tenantId") java.lang.String tenantId, @Param("cycle") java.lang.String cycle, @Param("date") java.time.LocalDate date, @Param("startDate") java.time.LocalDate startDate, @Param("endDate") java.time.LocalDate endDate);

    /**
     * Narrows the problem summary by job object name and theme name as well as by tenant, cycle
     * and date.
     */
    java.util.List<com.valdanix.zhsw.xcgl.vo.inspect.InspectProblemSummaryListVO> listInspectProblemSummaryByRecord(@Param("tenantId") java.lang.String tenantId, @Param("cycle") java.lang.String cycle, @Param("date") java.time.LocalDate date, @Param("jobObjectName") java.lang.String jobObjectName, @Param("themeName") java.lang.String themeName);

    /**
     * Returns one overview object rather than a list. MyBatis fails if the statement yields more
     * than one row and returns null if it yields none.
     */
    com.valdanix.zhsw.xcgl.vo.inspect.InspectGisOverviewVO inspectOverview(@Param("tenantId") java.lang.String tenantId, @Param("cycle") java.lang.String cycle, @Param("startDate") java.time.LocalDate startDate, @Param("endDate") java.time.LocalDate endDate);

    java.util.List<com.valdanix.zhsw.xcgl.vo.inspect.TaskProgressVO> taskProgressList(@Param("tenantId") java.lang.String tenantId, @Param("cycle") java.lang.String cycle, @Param("startDate") java.time.LocalDate startDate, @Param("endDate") java.time.LocalDate endDate);

    java.util.List<com.valdanix.zhsw.xcgl.vo.inspect.TaskProblemVO> taskProblemList(@Param("tenantId") java.lang.String tenantId, @Param("cycle") java.lang.String cycle, @Param("startDate") java.time.LocalDate startDate, @Param("endDate") java.time.LocalDate endDate);

    /**
     * Returns the number of rows the statement changed, as MyBatis does for update and delete
     * statements.
     */
    int changeOverTimeRecord(@Param("date") java.time.LocalDate date, @Param("cycle") java.lang.String cycle);
}
