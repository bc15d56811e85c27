/*
 * Maps one row of zhsw_medicine_concentration_configuration for both MyBatis-Plus, through
 * @TableName and @TableField, and JPA, whose @Column definitions give the column types and
 * comments; Lombok writes the accessors and an equality that also compares the superclass fields.
 */
package com.valdanix.cloud.zhsw.tiexin.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 药剂投加浓度配置: the dosing concentration of a chemical of the catalogue at a plant.
 */
@Data
@Entity(name = MedicineConcentrationConfiguration.TABLE_NAME)
@TableName(MedicineConcentrationConfiguration.TABLE_NAME)
@EqualsAndHashCode(callSuper = true)
public class MedicineConcentrationConfiguration extends AbstractBaseDeleteModel {

    /**
     * 表名
     */
    public static final String TABLE_NAME = "zhsw_medicine_concentration_configuration";

    /**
     * Links the row to a plant through an id of up to 64 characters.
     */
    @TableField("water_plant_id")
    @Column(columnDefinition = "varchar(64) comment '水厂id'")
    private String waterPlantId;

    /**
     * Id of the chemical, up to 64 characters; medicineName beside it holds the chemical's name
     * within this table.
     */
    @TableField("medicine_id")
    @Column(columnDefinition = "varchar(64) comment '药剂id'")
    private String medicineId;

    /**
     * Holds up to 100 characters.
     */
    @TableField("medicine_name")
    @Column(columnDefinition = "varchar(100) comment '药剂名称'")
    private String medicineName;

    /**
     * A boxed Double, so the value can be null as well as zero.
     */
    @TableField("concentration")
    @Column(columnDefinition = "double comment '投加浓度'")
    private Double concentration;

    /**
     * Stored apart from the number, so a value such as 2.5 reads correctly only together with its
     * unit.
     */
    @TableField("unit")
    @Column(columnDefinition = "varchar(20) comment '浓度单位'")
    private String unit;

    /**
     * Free text of up to 500 characters.
     */
    @TableField("remark")
    @Column(columnDefinition = "varchar(500) comment '备注'")
    private String remark;
}
