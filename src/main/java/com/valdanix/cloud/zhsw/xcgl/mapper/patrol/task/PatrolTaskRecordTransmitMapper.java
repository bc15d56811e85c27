package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecordTransmit;

/**
 * Mapper of PatrolTaskRecordTransmit.
 */
public interface PatrolTaskRecordTransmitMapper extends BaseMapper<PatrolTaskRecordTransmit> {

    com.baomidou.mybatisplus.core.metadata.IPage<com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecordTransmit> getPage(@Param("p0") com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecordTransmit> p0, @Param("p1") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TransmitQueryDTO p1);

    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecordTransmit> list(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TransmitQueryDTO p0);

    Integer getRecordIdCount(@Param("p0") java.lang.String p0);
}
