package com.valdanix.cloud.zhsw.xcgl.mapper.patrol;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.shift.Schedule;

/**
 * Mapper of Schedule.
 */
public interface ScheduleMapper extends BaseMapper<Schedule> {

    int removeByTeamIds(@Param("p0") java.util.List<java.lang.String> p0);

    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.shift.Schedule> getByTeamId(@Param("p0") java.time.LocalDate p0, @Param("p1") java.lang.String p1);

    int removeByShiftIds(@Param("p0") java.util.List<java.lang.String> p0);

    java.util.List<Schedule> getList(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.shift.ScheduleQueryInfoDTO p0);

    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.shift.Schedule> getListByBusinessType(@Param("p0") java.lang.String p0);

    int deletedByTime(@Param("p0") java.lang.String p0, @Param("p1") com.valdanix.zhsw.xcgl.dto.request.patrol.shift.ScheduleDeleteDTO p1);
}
