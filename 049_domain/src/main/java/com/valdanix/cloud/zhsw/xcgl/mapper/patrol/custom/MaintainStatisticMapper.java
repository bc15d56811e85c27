package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom;

import org.apache.ibatis.annotations.Param;

/**
 * Mapper MaintainStatisticMapper.
 */
public interface MaintainStatisticMapper {

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.RoadMonthStatisticDTO> roadMonthList(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.RoadMonthStatisticQueryDTO p0);
}
