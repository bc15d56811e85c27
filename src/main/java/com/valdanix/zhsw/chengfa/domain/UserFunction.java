/*
 * Maps one per-user menu group, with its name, owning user id and sort position, to the
 * zhsw_user_function table for both JPA and MyBatis-Plus. Lombok generates accessors, and equality
 * includes the inherited base-model fields.
 */
package com.valdanix.zhsw.chengfa.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 用户菜单分组
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = UserFunction.TABLE_NAME)
@TableName(value = UserFunction.TABLE_NAME)
public class UserFunction extends AbstractBaseDeleteModel {
    /**
     * Both the JPA and MyBatis-Plus annotations read this constant, so a table rename changes only
     * this value. It must stay a compile-time constant to remain legal inside annotations.
     */
    public static final String TABLE_NAME = "zhsw_user_function";
    /**
     * 分组名称
     */
    @Column(columnDefinition = "varchar(50) comment '分组名称'")
    @TableField("group_name")
    private String groupName;

    /**
     * 用户id
     */
    @Column(columnDefinition = "varchar(50) comment '用户id'")
    @TableField("user_id")
    private String userId;

    /**
     * 排序
     */
    @Column(columnDefinition = "int comment '排序'")
    @TableField("order_index")
    private Integer orderIndex;

}
