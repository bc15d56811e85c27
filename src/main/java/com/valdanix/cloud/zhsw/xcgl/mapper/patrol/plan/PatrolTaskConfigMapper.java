package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.plan;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfig;

/**
 * Mapper of PatrolTaskConfig.
 */
public interface PatrolTaskConfigMapper extends BaseMapper<PatrolTaskConfig> {

    com.baomidou.mybatisplus.core.metadata.IPage<PatrolTaskConfig> getPage(@Param("p0") com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfig> p0, @Param("p1") com.valdanix.zhsw.xcgl.dto.request.patrol.plan.TaskConfigSearchDTO p1, @Param("p2") java.util.List<java.lang.String> p2, @Param("p3") java.util.List<java.lang.String> p3, @Param("p4") java.util.List<java.lang.String> p4, @Param("p5") java.util.List<java.lang.String> p5, @Param("p6") java.util.List<java.lang.String> p6);

    java.util.List<PatrolTaskConfig> getList(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.plan.TaskConfigSearchDTO p0, @Param("p1") java.util.List<java.lang.String> p1, @Param("p2") java.util.List<java.lang.String> p2, @Param("p3") java.util.List<java.lang.String> p3, @Param("p4") java.util.List<java.lang.String> p4, @Param("p5") java.util.List<java.lang.String> p5);

    java.lang.Integer getSameCount(@Param("p0") java.lang.String p0, @Param("p1") java.lang.Integer p1, @Param("p2") java.lang.String p2);

    java.lang.String getTemplateId(@Param("p0") java.lang.String p0, @Param("p1") java.lang.String p1);

    java.lang.Integer getCount(@Param("p0") java.lang.String p0, @Param("p1") java.lang.String p1, @Param("p2") java.time.LocalDateTime p2, @Param("p3") java.time.LocalDateTime p3);

    java.lang.Integer getCopyCount(@Param("p0") java.lang.String p0);
}
