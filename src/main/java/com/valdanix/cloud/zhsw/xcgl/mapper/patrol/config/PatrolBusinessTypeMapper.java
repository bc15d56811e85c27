package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessType;

/**
 * Mapper of PatrolBusinessType.
 */
public interface PatrolBusinessTypeMapper extends BaseMapper<PatrolBusinessType> {

    com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO getByCode(@Param("p0") java.lang.String p0, @Param("p1") java.lang.String p1);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO> getList(@Param("p0") java.lang.String p0);

    java.util.List<PatrolBusinessType> getPage(@Param("p1") com.valdanix.zhsw.xcgl.dto.request.patrol.config.BusinessTypeSearchDTO p1, @Param("p2") java.lang.String p2);

    com.baomidou.mybatisplus.core.metadata.IPage<PatrolBusinessType> getPage(@Param("p0") com.baomidou.mybatisplus.extension.plugins.pagination.Page<PatrolBusinessType> p0, @Param("p1") com.valdanix.zhsw.xcgl.dto.request.patrol.config.BusinessTypeSearchDTO p1, @Param("p2") java.lang.String p2);

    Integer getNameCount(@Param("p0") java.lang.String p0, @Param("p1") java.lang.String p1);

    java.lang.Integer getAllCount(@Param("p0") java.lang.String p0, @Param("p1") java.time.LocalDateTime p1, @Param("p2") java.time.LocalDateTime p2);

    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessType> getListByIds(@Param("p0") java.util.Set<java.lang.String> p0);
}
