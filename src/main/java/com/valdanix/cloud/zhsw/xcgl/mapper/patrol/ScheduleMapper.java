/*
 * Reads and deletes schedule rows by team, shift, business type, query DTO or time range, next to
 * the inherited BaseMapper methods.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.shift.Schedule;

/**
 * Mapper of Schedule.
 */
public interface ScheduleMapper extends BaseMapper<Schedule> {

    /**
     * Takes a list of team ids and returns the number of rows deleted, as MyBatis reports for
     * delete statements.
     */
    int removeByTeamIds(@Param("teamIds") java.util.List<java.lang.String> teamIds);

    /**
     * Takes a starting date together with one team id, and the statement reads them as fromDate
     * and teamId.
     */
    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.shift.Schedule> getByTeamId(@Param("fromDate") java.time.LocalDate fromDate, @Param("teamId") java.lang.String teamId);

    /**
     * Takes a list of shift ids and returns the number of rows deleted.
     */
    int removeByShiftIds(@Param("shiftIds") java.util.List<java.lang.String> shiftIds);

    java.util.List<Schedule> getList(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.shift.ScheduleQueryInfoDTO query);

    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.shift.Schedule> getListByBusinessType(@Param("businessTypeId") java.lang.String businessTypeId);

    /**
     * The tenant id comes separately from the delete DTO, which the statement reads under the name
     * deleteDTO. The result is the number of rows affected.
     */
    int deletedByTime(@Param("tenantId") java.lang.String tenantId, @Param("deleteDTO") com.valdanix.zhsw.xcgl.dto.request.patrol.shift.ScheduleDeleteDTO deleteDTO);
}
