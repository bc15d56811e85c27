package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.feedback;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack.MaintainFeedbackLighting;

/**
 * Mapper of MaintainFeedbackLighting.
 */
public interface MaintainFeedbackLightingMapper extends BaseMapper<MaintainFeedbackLighting> {

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.LightingMonthStatisticFeedbackDTO> statisticList(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.LightingMonthStatisticQueryDTO p0);
}
