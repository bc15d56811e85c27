package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;

/**
 * Mapper of PatrolJobObject.
 */
public interface PatrolJobObjectMapper extends BaseMapper<PatrolJobObject> {

    com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject getByIdWithDeleted(@Param("p0") java.lang.String p0);

    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject> getByIdsWithDeleted(@Param("p0") java.util.Set<java.lang.String> p0);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.JobObjectJcssDTO> getJcssInfo(@Param("p0") java.util.Collection<java.lang.String> p0);

    java.util.List<PatrolJobObject> getList(@Param("p1") com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectListSearchDTO p1);

    com.baomidou.mybatisplus.extension.plugins.pagination.Page<PatrolJobObject> getList(@Param("p0") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> p0, @Param("p1") com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectListSearchDTO p1);

    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject> getAllUnSyncComponent(@Param("p0") java.lang.String p0);

    java.lang.Integer getAllCount(@Param("p0") java.lang.String p0);

    com.baomidou.mybatisplus.core.metadata.IPage<PatrolJobObject> getPage(@Param("p0") com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject> p0, @Param("p1") com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectListSearchDTO p1);

    Integer getNameCount(@Param("p0") java.lang.String p0, @Param("p1") java.lang.String p1, @Param("p2") java.lang.String p2);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO> getJobObjectInfoByfromTypeAndFromId(@Param("p0") java.lang.String p0, @Param("p1") java.lang.Integer p1, @Param("p2") java.lang.String p2);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO> getByDeviceId(@Param("p0") java.lang.String p0, @Param("p1") java.lang.Integer p1, @Param("p2") java.lang.String p2);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolJobObjectTypeDataDTO> getJobObjectTypeDataByTypes(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectListSearchDTO p0);
}
