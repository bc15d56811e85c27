package com.valdanix.cloud.zhsw.xcgl.mapper.message;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.message.MessageConfigRoleRelation;

/**
 * Mapper of MessageConfigRoleRelation.
 */
public interface MessageConfigRoleRelationMapper extends BaseMapper<MessageConfigRoleRelation> {

}
