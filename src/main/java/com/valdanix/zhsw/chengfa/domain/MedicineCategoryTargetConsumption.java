/*
 * Holds one production plan's consumption target for one medicine category: productionPlanId ties
 * it to the plan, medicineCategory is an int code, and target with its unit gives the goal. target
 * is a Double but is stored as decimal(20,2), so under MySQL rounding 12.346 is saved as 12.35.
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
 * 药剂类别单耗目标
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("zhsw_medicine_category_target_consumption")
@Entity(name = "zhsw_medicine_category_target_consumption")
public class MedicineCategoryTargetConsumption extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_medicine_category_target_consumption";

    /**
     * 计划id
     */
    @TableField(value = "production_plan_id")
    @Column(columnDefinition="varchar(50) comment '计划id'")
    private String productionPlanId;

    /**
     * 药剂类别
     */
    @TableField(value = "medicine_category")
    @Column(columnDefinition="int comment '药剂类别'")
    private Integer medicineCategory;

    /**
     * 目标
     */
    @TableField(value = "target")
    @Column(columnDefinition="decimal(20,2) comment '目标'")
    private Double target;

    /**
     * 计量单位
     */
    @TableField(value = "unit")
    @Column(columnDefinition="varchar(50) comment '计量单位'")
    private String unit;
}
