/*
 * Extension rows linked to a structure-management record through structureId, mapped to
 * zhsw_structure_management_extend for MyBatis-Plus and JPA. No foreign key or JPA relation is
 * declared, so structureId is a plain string column. Code and pool capacity are stored as
 * varchar(50) text.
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
 * @Description 构筑物管理扩展
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(StructureManagementExtend.TABLE_NAME)
@Entity(name = StructureManagementExtend.TABLE_NAME)
public class StructureManagementExtend extends AbstractBaseDeleteModel {

    /**
     * Shared by the MyBatis-Plus and JPA annotations above. Because poolCapacity is text, any
     * numeric comparison or sum on it needs an explicit conversion.
     */
    public static final String TABLE_NAME = "zhsw_structure_management_extend";

    /**
     * 主表id
     */
    @TableField("structure_id")
    @Column(columnDefinition = "varchar(50) comment '主表id'")
    private String structureId;

    /**
     * 编码
     */
    @TableField("code")
    @Column(columnDefinition = "varchar(50) comment '编码'")
    private String code;

    /**
     * 池容
     */
    @TableField("pool_capacity")
    @Column(columnDefinition = "varchar(50) comment '池容'")
    private String poolCapacity;

}
