package com.valdanix.cloud.zhsw.xcgl.mapper.message;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.message.MessageConfig;

/**
 * Mapper of MessageConfig.
 */
public interface MessageConfigMapper extends BaseMapper<MessageConfig> {

}
