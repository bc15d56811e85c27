package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.repair;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.repair.MaintainRepairPipe;

/**
 * Mapper of MaintainRepairPipe.
 */
public interface MaintainRepairPipeMapper extends BaseMapper<MaintainRepairPipe> {

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PipeYearStatisticDTO> statisticList(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PipeYearStatisticQueryDTO p0);
}
