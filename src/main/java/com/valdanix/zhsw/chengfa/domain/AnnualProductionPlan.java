package com.valdanix.zhsw.chengfa.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <p>文件描述：生产计划实体<p>
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
@TableName( AnnualProductionPlan.TABLE_NAME)
@Entity(name = AnnualProductionPlan.TABLE_NAME)
public class AnnualProductionPlan extends AbstractBaseDeleteModel {

    /**
     *<p>表名：生产计划<p>
     */
    public static final String TABLE_NAME = "zhsw_annual_production_plan";

    /**
     * 水司id
     */
    @TableField("water_company_id")
    @Column(columnDefinition = "varchar(50) comment '水司id'")
    private String waterCompanyId;

    /**
     * 年份
     */
    @TableField("year")
    @Column(columnDefinition = "varchar(50) comment '年份'")
    private String year;

    /**
     * 当年计划实际处理量
     */
    @TableField("actual_processing_capacity")
    @Column(columnDefinition = "decimal(20,2) comment '当年计划实际处理量'")
    private Double actualProcessingCapacity;

    /**
     * 当年计划中水量
     */
    @TableField("water_volume")
    @Column(columnDefinition = "decimal(20,2) comment '当年计划中水量'")
    private Double waterVolume;

    /**
     * 当年计划能耗
     */
    @TableField("energy_consumption")
    @Column(columnDefinition = "decimal(20,2) comment '当年计划能耗'")
    private Double energyConsumption;

    /**
     * 目标千吨能耗
     */
    @TableField("target_energy_consumption")
    @Column(columnDefinition = "decimal(20,2) comment '目标千吨能耗'")
    private Double targetEnergyConsumption;

    /**
     * 年度利润指标
     */
    @TableField("annual_profit_indicator")
    @Column(columnDefinition = "decimal(20,2) comment '年度利润指标'")
    private Double annualProfitIndicator;

    /**
     * 收入不含税万元
     */
    @TableField("in_come")
    @Column(columnDefinition = "decimal(20,2) comment '收入不含税万元'")
    private Double inCome;

    /**
     * 成本不含税万元
     */
    @TableField("cost")
    @Column(columnDefinition = "decimal(20,2) comment '成本不含税万元'")
    private Double cost;

    /**
     * 可变成本不含税万元
     */
    @TableField("variable_cost")
    @Column(columnDefinition = "decimal(20,2) comment '可变成本不含税万元'")
    private Double variableCost;

    /**
     * 利润不含税万元
     */
    @TableField("profit")
    @Column(columnDefinition = "decimal(20,2) comment '利润不含税万元'")
    private Double profit;

    /**
     * 年度吨水电费目标，单位元
     */
    @TableField("electricity_charges_per_ton_water")
    @Column(columnDefinition = "decimal(20,2) comment '年度吨水电费目标，单位元'")
    private Double electricityChargesPerTonWater;

    /**
     * 预算电单价，单位元
     */
    @TableField("budgeted_electricity_unit_price")
    @Column(columnDefinition = "decimal(20,2) comment '预算电单价，单位元'")
    private Double budgetedElectricityUnitPrice;

    /**
     * 年度吨水药剂费目标，单位元
     */
    @TableField("medicine_charges_per_ton_water")
    @Column(columnDefinition = "decimal(20,2) comment '年度吨水药剂费目标，单位元'")
    private Double medicineChargesPerTonWater;

    /**
     * 创建人id
     */
    @TableField("create_id")
    @Column(columnDefinition = "varchar(50) comment '创建人id'")
    private String createId;

    /**
     * 创建人name
     */
    @TableField("create_name")
    @Column(columnDefinition = "varchar(50) comment '创建人name'")
    private String createName;

}
