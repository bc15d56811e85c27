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
}
