package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.feedback;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack.MaintainFeedbackDrainage;

/**
 * Mapper of MaintainFeedbackDrainage.
 */
public interface MaintainFeedbackDrainageMapper extends BaseMapper<MaintainFeedbackDrainage> {

}
