package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;

/**
 * Mapper of PatrolTaskObject.
 */
public interface PatrolTaskObjectMapper extends BaseMapper<PatrolTaskObject> {

    com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject getByParam(@Param("p0") java.lang.String p0, @Param("p1") java.lang.String p1, @Param("p2") Object p2, @Param("p3") Object p3);

    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject> getListByTaskRecordId(@Param("p0") java.lang.String p0);

    java.util.List<java.lang.String> getRecordIdsListByJobObjectId(@Param("p0") java.util.Set<java.lang.String> p0, @Param("p1") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TimeFacilityIdDTO p1);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStatisticGroupInfoDTO> statisticGroupList(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticGroupQueryDTO p0, @Param("p1") Object p1);

    Integer getCountByParam(@Param("p0") java.lang.String p0, @Param("p1") java.util.List<java.lang.Integer> p1);

    java.util.Set<java.lang.String> getAllCaseInfoIds(@Param("p0") java.lang.String p0);

    com.baomidou.mybatisplus.core.metadata.IPage<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectPageDTO> getPage(@Param("p0") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> p0, @Param("p1") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch p1);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectPageDTO> getList(@Param("p0") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> p0, @Param("p1") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch p1);

    java.util.List<java.lang.String> getRecordIdsByJobObjectId(@Param("p0") java.util.Set<java.lang.String> p0);

    java.util.List<java.lang.String> getUnfinishObject(@Param("p0") java.lang.String p0);

    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject> getRunningList(@Param("p0") java.lang.String p0, @Param("p1") java.lang.Integer p1);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeTreeDTO> getSmallTypeObject(@Param("p0") java.lang.String p0, @Param("p1") java.lang.String p1);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.FacilityWorkOrderDTO> getFacilityWorkOrderList(@Param("p0") java.lang.String p0, @Param("p1") java.lang.String p1, @Param("p2") Integer p2);
}
