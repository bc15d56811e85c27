package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.record;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.record.PatrolRecord;

/**
 * Mapper of PatrolRecord.
 */
public interface PatrolRecordMapper extends BaseMapper<PatrolRecord> {

    com.valdanix.zhsw.xcgl.domain.patrol.record.PatrolRecord getByParam(@Param("p0") java.lang.String p0, @Param("p1") java.lang.String p1);

    com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.CompletionStatusDTO completionStatus(@Param("p0") java.util.List<java.lang.String> p0, @Param("p1") Object p1);

    com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStaffStatisticsDTO> getPatrolStaffStatisticsPage(@Param("p0") com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStaffStatisticsDTO> p0, @Param("p1") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStaffStatisticsQueryDTO p1);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStaffStatisticsDTO> getPatrolStaffStatisticsList(@Param("p0") com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStaffStatisticsDTO> p0, @Param("p1") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStaffStatisticsQueryDTO p1);

    com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStaffStatisticDetailDTO> getPatrolStaffStatisticDetailPage(@Param("p0") com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStaffStatisticDetailDTO> p0, @Param("p1") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStaffStatisticsQueryDTO p1);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStaffStatisticDetailDTO> getPatrolStaffStatisticDetailList(@Param("p0") com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStaffStatisticDetailDTO> p0, @Param("p1") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStaffStatisticsQueryDTO p1);

    Integer getStartCount(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.record.PatrolStartDTO p0, @Param("p1") java.util.Set<java.lang.String> p1);

    Integer getEndCount(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.record.PatrolStartDTO p0, @Param("p1") java.util.Set<java.lang.String> p1);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.record.PatrolRecordDistanceDTO> getInfoByTime(@Param("p0") java.lang.String p0, @Param("p1") java.lang.String p1, @Param("p2") java.lang.String p2);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.record.PatrolRecordLineDTO> getPatrolRecordLine(@Param("p0") java.lang.String p0, @Param("p1") java.lang.String p1, @Param("p2") java.lang.String p2);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.record.PatrolRecordLineDTO> getLinePatrolRecordWorkOrder(@Param("p0") java.lang.String p0, @Param("p1") java.lang.String p1, @Param("p2") java.lang.String p2);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.record.PatrolRecordClockDTO> getClockUser(@Param("p0") java.lang.String p0, @Param("p1") java.lang.String p1);

    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.record.PatrolRecord> getByPatrolId(@Param("p0") java.lang.String p0);
}
