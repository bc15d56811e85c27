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
 * 药剂消耗
 * </p>
 *
 */
@EqualsAndHashCode(callSuper = true)
@TableName("zhsw_medicine_consumption")
@Entity(name = "zhsw_medicine_consumption")
@Data
public class MedicineConsumption extends AbstractBaseDeleteModel {
    /**
     * 表名.
     */
    public static final String TABLE_NAME = "zhsw_medicine_consumption";

    /**
     * 计划id
     */
    @TableField(value = "production_plan_id")
    @Column(columnDefinition="varchar(50) comment '计划id'")
    private String productionPlanId;

    /**
     * 药剂id
     */
    @TableField(value = "medicine_id")
    @Column(columnDefinition="varchar(50) comment '药剂id'")
    private String medicineId;

    /**
     * 药耗
     */
    @TableField(value = "medicine_consumption")
    @Column(columnDefinition="decimal(20,2) comment '药耗'")
    private Double medicineConsumption;

    /**
     * 单耗计量单位
     */
    @TableField(value = "single_unit")
    @Column(columnDefinition="varchar(50) comment '单耗计量单位'")
    private String singleUnit;

    /**
     * 单耗
     */
    @TableField(value = "single_consumption")
    @Column(columnDefinition="decimal(20,2) comment '单耗'")
    private Double singleConsumption;
}
