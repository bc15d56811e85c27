package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.extend;

import org.apache.ibatis.annotations.Param;

/**
 * Mapper PatrolExtendMapper.
 */
public interface PatrolExtendMapper {

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffOrgDTO> getStaffOrgTreeNode(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.extend.TreeQueryDTO p0);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffPositionDTO> getStaffPositionList(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.extend.TreeQueryDTO p0);

    com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffRealtimeDTO getRealtimeData(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.extend.StaffQueryDTO p0);

    com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffRealtimePositionDTO getRealtimePositionData(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.extend.StaffQueryDTO p0);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffDateDTO> getStaffNearBy(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.extend.StaffQueryDTO p0);

    com.valdanix.zhsw.xcgl.dto.response.patrol.extend.TaskDTO getTaskData(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.extend.StaffQueryDTO p0);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffTaskDTO> getStaffTaskData(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.extend.StaffQueryDTO p0);

    com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffAndObjectDTO getStaffAndObjectData(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.extend.StaffQueryDTO p0);

    java.util.Set<java.lang.String> getObjectIdsByTask(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.extend.TaskObjectQueryDTO p0);

    com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffReportDTO> pageStaffReport(@Param("p0") com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffReportDTO> p0, @Param("p1") com.valdanix.zhsw.xcgl.dto.request.patrol.extend.StaffReportQueryDTO p1);
}
