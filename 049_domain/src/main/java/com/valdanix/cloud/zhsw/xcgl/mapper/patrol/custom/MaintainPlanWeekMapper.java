package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainPlanWeek;

/**
 * Mapper of MaintainPlanWeek.
 */
public interface MaintainPlanWeekMapper extends BaseMapper<MaintainPlanWeek> {

    com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanWeekDTO> pageList(@Param("p0") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> p0, @Param("p1") com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanWeekSearchDTO p1);

    java.util.List<java.lang.String> listWeek(@Param("p0") java.lang.String p0, @Param("p1") java.util.Set<java.lang.String> p1);
}
