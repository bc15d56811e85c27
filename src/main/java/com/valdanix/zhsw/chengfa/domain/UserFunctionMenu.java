/*
 * Maps one menu entry within a user's menu group to the zhsw_user_function_menu table for both JPA
 * and MyBatis-Plus. Each row carries a menu id and name, a sort position and a free-form JSON text
 * payload. groupId is a plain string column with no mapped relationship, so nothing here enforces
 * that it matches an existing group.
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
 * 用户菜单
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = UserFunctionMenu.TABLE_NAME)
@TableName(value = UserFunctionMenu.TABLE_NAME)
public class UserFunctionMenu extends AbstractBaseDeleteModel {
    /**
     * Shared by both table annotations, as in the group entity, so the two frameworks always
     * address the same table.
     */
    public static final String TABLE_NAME = "zhsw_user_function_menu";
    /**
     * 菜单名称
     */
    @Column(columnDefinition = "varchar(50) comment '菜单名称'")
    @TableField("menu_name")
    private String menuName;

    /**
     * 分组id
     */
    @Column(columnDefinition = "varchar(50) comment '分组id'")
    @TableField("group_id")
    private String groupId;

    /**
     * 菜单id
     */
    @Column(columnDefinition = "varchar(50) comment '菜单id'")
    @TableField("menu_id")
    private String menuId;

    /**
     * 排序
     */
    @Column(columnDefinition = "int comment '排序'")
    @TableField("order_index")
    private Integer orderIndex;
    /**
     * json值
     */
    @Column(columnDefinition = "longtext comment 'json值'")
    @TableField("json_text")
    private String jsonText;

}
