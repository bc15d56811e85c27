/*
 * Maps a link row pairing a role id with a message configuration id. Both ids are stored as plain
 * string columns, not as entity associations, so lookups must join on them explicitly. Lombok
 * accessors and equality include the inherited base fields.
 */
package com.valdanix.zhsw.xcgl.domain.message;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

/**
 * 消息配置与角色关联表
 */
@Entity(name = MessageConfigRoleRelation.TABLE_NAME)
@Table(appliesTo = MessageConfigRoleRelation.TABLE_NAME, comment = "消息配置与角色关联表")
@TableName(MessageConfigRoleRelation.TABLE_NAME)
@Data
@EqualsAndHashCode(callSuper = true)
public class MessageConfigRoleRelation extends AbstractBaseDeleteModel {

    /**
     * Fixed serialization version for serialized instances of this entity.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 表名
     */
    public static final String TABLE_NAME = "zhsw_message_config_role_relation";

    /**
     * 角色id
     */
    @Column(columnDefinition = "varchar(50) comment '用户id'")
    private String roleId;

    /**
     * 消息配置id
     */
    @Column(columnDefinition = "varchar(50) comment '消息配置id'")
    private String messageConfigId;


}
