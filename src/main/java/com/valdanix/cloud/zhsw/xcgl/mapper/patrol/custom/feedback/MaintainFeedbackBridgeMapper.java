package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.feedback;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack.MaintainFeedbackBridge;

/**
 * Mapper of MaintainFeedbackBridge.
 */
public interface MaintainFeedbackBridgeMapper extends BaseMapper<MaintainFeedbackBridge> {

}
