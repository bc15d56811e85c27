/*
 * Gives access to garden feedback rows and a monthly statistic list over them.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.feedback;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack.MaintainFeedbackGarden;

/**
 * Mapper of MaintainFeedbackGarden.
 */
public interface MaintainFeedbackGardenMapper extends BaseMapper<MaintainFeedbackGarden> {

    /**
     * The query object is bound under the name query, so its statement refers to fields as query.x
     * and not q.x.
     */
    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.GardenMonthStatisticFeedbackDTO> statisticList(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.GardenMonthStatisticQueryDTO query);
}
