package com.valdanix.cloud.zhsw.xcgl.mapper.message;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.message.MessageConfigRoleRelation;

/**
 * Mapper of MessageConfigRoleRelation.
 */
public interface MessageConfigRoleRelationMapper extends BaseMapper<MessageConfigRoleRelation> {

    int saveByDTO(@Param("p0") com.valdanix.zhsw.xcgl.dto.response.message.MessageConfigRoleRelationDTO p0);

    int removeByRole(@Param("p0") java.util.List<java.lang.String> p0, @Param("p1") java.lang.String p1);

    java.util.List<String> getRoleIdByConfigId(@Param("p0") java.lang.String p0);
}
