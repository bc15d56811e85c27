package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.feedback;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack.MaintainFeedbackPipe;

/**
 * Mapper of MaintainFeedbackPipe.
 */
public interface MaintainFeedbackPipeMapper extends BaseMapper<MaintainFeedbackPipe> {

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PipeYearStatisticDTO> statisticList(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PipeYearStatisticQueryDTO p0);
}
