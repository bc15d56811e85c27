/*
 * Maps one structure-management record to the table zhsw_structure_management, for both
 * MyBatis-Plus (TableName, TableField) and JPA (Entity, Column). It holds the facility type, the
 * owning water works id and a water-volume type code. Lombok generates the accessors, and its
 * equals/hashCode also compare the fields inherited from the base model.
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
 * @Description 构筑物管理
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(StructureManagement.TABLE_NAME)
@Entity(name = StructureManagement.TABLE_NAME)
public class StructureManagement extends AbstractBaseDeleteModel {

    /**
     * One constant names both the MyBatis-Plus table and the JPA entity, so editing it moves both
     * mappings together. The columnDefinition strings below are raw SQL, used only when JPA
     * generates the schema.
     */
    public static final String TABLE_NAME = "zhsw_structure_management";

    /**
     * 水厂类型
     */
    @TableField("facility_type")
    @Column(columnDefinition = "varchar(50) comment '水厂类型'")
    private String facilityType;


    /**
     * 水厂id
     */
    @TableField("water_work_id")
    @Column(columnDefinition = "varchar(50) comment '水厂id'")
    private String waterWorkId;

    /**
     * 处理水量类型 1进水 2出水
     */
    @TableField("real_water_type")
    @Column(columnDefinition = "int comment '处理水量类型 1进水 2出水'")
    private Integer realWaterType;



}
