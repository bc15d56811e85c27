package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolStandard;

/**
 * Mapper of PatrolStandard.
 */
public interface PatrolStandardMapper extends BaseMapper<PatrolStandard> {

    com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.vo.inspect.InspectRecordVO> pageSelective(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardSearchDTO p0);
}
