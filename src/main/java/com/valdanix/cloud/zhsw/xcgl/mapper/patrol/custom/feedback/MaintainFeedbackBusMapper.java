package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.feedback;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack.MaintainFeedbackBus;

/**
 * Mapper of MaintainFeedbackBus.
 */
public interface MaintainFeedbackBusMapper extends BaseMapper<MaintainFeedbackBus> {

}
