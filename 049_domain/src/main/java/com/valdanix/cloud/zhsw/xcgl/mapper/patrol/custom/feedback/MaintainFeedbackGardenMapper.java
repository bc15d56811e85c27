package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.feedback;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack.MaintainFeedbackGarden;

/**
 * Mapper of MaintainFeedbackGarden.
 */
public interface MaintainFeedbackGardenMapper extends BaseMapper<MaintainFeedbackGarden> {

}
