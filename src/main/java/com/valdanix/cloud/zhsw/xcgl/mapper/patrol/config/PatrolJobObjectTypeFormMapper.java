package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectTypeForm;

/**
 * Mapper of PatrolJobObjectTypeForm.
 */
public interface PatrolJobObjectTypeFormMapper extends BaseMapper<PatrolJobObjectTypeForm> {

    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectTypeForm> getListByParam(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectTypeFormQueryDTO p0);

    int removeByParam(@Param("p0") com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolJobObjectTypeFormDelParamDTO p0);

    java.lang.Integer getCount(@Param("p0") com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeFormInfoDTO p0);
}
