/*
 * Stores, removes and reads links between a message configuration id and role ids.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.message;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.message.MessageConfigRoleRelation;

/**
 * Mapper of MessageConfigRoleRelation.
 */
public interface MessageConfigRoleRelationMapper extends BaseMapper<MessageConfigRoleRelation> {

    /**
     * Inserts from a DTO bound as relation and returns the number of rows written.
     */
    int saveByDTO(@Param("relation") com.valdanix.zhsw.xcgl.dto.response.message.MessageConfigRoleRelationDTO relation);

    /**
     * Deletes the links for a list of role ids under one configuration id and returns the number
     * of rows removed.
     */
    int removeByRole(@Param("roleIds") java.util.List<java.lang.String> roleIds, @Param("messageConfigId") java.lang.String messageConfigId);

    /**
     * Returns the linked role ids as plain strings for one configuration id.
     */
    java.util.List<String> getRoleIdByConfigId(@Param("messageConfigId") java.lang.String messageConfigId);
}
