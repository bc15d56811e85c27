/*
 * Describes one medicine, mapped to zhsw_medicine_management by @TableName and, because there is
 * no @Table, by the @Entity name. Besides name, code and unit, it stores type and category as int
 * codes and links the medicine to an indicator by code and name. status is a non-null bit column
 * that defaults to 0, which its column comment reads as not enabled, while 1 means enabled.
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
 * <p>
 * 药剂管理
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("zhsw_medicine_management")
@Entity(name = "zhsw_medicine_management")
public class MedicineManagement extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_medicine_management";

    /**
     * 药剂名称
     */
    @TableField(value = "medicine_name")
    @Column(columnDefinition="varchar(50) comment '药剂名称'")
    private String medicineName;

    /**
     * 药剂编码
     */
    @TableField(value = "medicine_code")
    @Column(columnDefinition="varchar(50) comment '药剂编码'")
    private String medicineCode;

    /**
     * 计量单位
     */
    @TableField(value = "unit")
    @Column(columnDefinition="varchar(50) comment '计量单位'")
    private String unit;

    /**
     * 种类
     */
    @TableField(value = "type")
    @Column(columnDefinition="int comment '种类'")
    private Integer type;

    /**
     * 类别
     */
    @TableField(value = "category")
    @Column(columnDefinition="int comment '类别'")
    private Integer category;

    /**
     * 状态
     */
    @TableField(value = "status")
    @Column(columnDefinition="bit not null default 0 comment '状态 0未启用 1启用'")
    private Boolean status;

    /**
     * 指标编码
     */
    @TableField(value = "indicator_code")
    @Column(columnDefinition="varchar(50) comment '指标编码'")
    private String indicatorCode;

    /**
     * 指标名称
     */
    @TableField(value = "indicator_name")
    @Column(columnDefinition="varchar(50) comment '指标名称'")
    private String indicatorName;
}
