package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainPlanYear;

/**
 * Mapper of MaintainPlanYear.
 */
public interface MaintainPlanYearMapper extends BaseMapper<MaintainPlanYear> {

    com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanWeekDTO> pageList(@Param("p0") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> p0, @Param("p1") com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanYearSearchDTO p1);
}
