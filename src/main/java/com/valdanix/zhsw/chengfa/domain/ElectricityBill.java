/*
 * Holds one month's electricity bill for a water plant of a water company. It records the total
 * consumption and cost, the shares of the peak, valley, flat and tip periods, the peak-to-valley
 * ratio and a remark, and it is mapped for both MyBatis-Plus and JPA. Every numeric column is
 * decimal(10,2), which keeps two decimal places and at most eight integer digits, so a value such
 * as 12345.678 loses its third decimal. billMonth maps to a date column, so any time-of-day part
 * of the Date is not stored.
 */
package com.valdanix.zhsw.chengfa.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Carries both MyBatis-Plus and JPA mappings; TABLE_NAME repeats the annotated table name and must
 * match it.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("zhsw_electricity_bill")
@Entity(name = "zhsw_electricity_bill")
@ToString
public class ElectricityBill extends AbstractBaseDeleteModel{

    /**
     * Because the value is a compile-time constant, it is inlined into every class that references
     * it. After the table is renamed, those classes must be recompiled as well as the annotations
     * being edited, or they keep the old name. Equality inherited from Lombok includes the
     * superclass fields, so two bills with identical amounts but different inherited values are
     * not equal.
     */
    public static final String TABLE_NAME = "zhsw_electricity_bill";

    /**
     * 水司id
     */
    @TableField("water_company_id")
    @Column(columnDefinition = "varchar(50) comment '水司id'")
    private String waterCompanyId;

    /**
     * 水厂id
     */
    @TableField("water_plant_id")
    @Column(columnDefinition = "varchar(50) comment '水厂id'")
    private String waterPlantId;

    /**
     * 账单月份
     */
    @TableField("bill_month")
    @Column(columnDefinition = "date comment '账单月份'")
    private Date billMonth;

    /**
     * 总电量
     */
    @TableField("total_electric_quantity")
    @Column(columnDefinition = "decimal(10,2) comment '总电量'")
    private BigDecimal totalElectricQuantity;

    /**
     * 总电费
     */
    @TableField("total_electric_bill")
    @Column(columnDefinition = "decimal(10,2) comment '总电费'")
    private BigDecimal totalElectricBill;

    /**
     * 峰分时占比
     */
    @TableField("peak_ratio ")
    @Column(columnDefinition = "decimal(10,2) comment '峰分时占比'")
    private BigDecimal peakRatio;

    /**
     * 谷分时占比
     */
    @TableField("valley_ratio")
    @Column(columnDefinition = "decimal(10,2) comment '谷分时占比'")
    private BigDecimal valleyRatio;

    /**
     * 平分时占比
     */
    @TableField("stable_ratio")
    @Column(columnDefinition = "decimal(10,2) comment '平分时占比'")
    private BigDecimal stableRatio;

    /**
     * 尖分时占比
     */
    @TableField("tip_ratio")
    @Column(columnDefinition = "decimal(10,2) comment '尖分时占比'")
    private BigDecimal tipRatio;

    /**
     * 峰谷比
     */
    @TableField("peak_to_valley_ratio ")
    @Column(columnDefinition = "decimal(10,2) comment '峰谷比'")
    private BigDecimal peakToValleyRatio;

    /**
     * 备注
     */
    @TableField("remark ")
    @Column(columnDefinition = "varchar(500) comment '备注'")
    private String remark;


}
