/*
 * Maps one billing period of a water plant under a water company, with the sewage treated and the
 * operating service fee. MyBatis-Plus reads and writes it through TABLE_NAME and the field-level
 * column names, while the JPA column definitions give the same columns' SQL types for schema
 * generation. Equality and hash code include the inherited base-model fields.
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

@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = "zhsw_water_bill")
@TableName(value = WaterBill.TABLE_NAME)
public class WaterBill extends AbstractBaseDeleteModel {

    public final static String TABLE_NAME = "zhsw_water_bill";

    @TableField(value = "water_company_id")
    @Column(columnDefinition = "varchar(50) comment '水司id'")
    private String waterCompanyId;


    @TableField(value = "water_plant_id")
    @Column(columnDefinition = "varchar(50) comment '水厂id'")
    private String waterPlantId;

    @TableField(value = "bill_start")
    @Column(columnDefinition = "date comment '账单周期开始'")
    private Date billStart;

    @TableField(value = "bill_end")
    @Column(columnDefinition = "date comment '账单周期结束'")
    private Date billEnd;

    /**
     * decimal(10,2) keeps two decimals and at most eight integer digits, so 12345678.99 is the
     * largest value.
     */
    @TableField(value = "sewage_treatment_capacity")
    @Column(columnDefinition = "decimal(10,2) comment '污水处理量'")
    private BigDecimal sewageTreatmentCapacity;

    @TableField(value = "service_fee")
    @Column(columnDefinition = "decimal(10,2) comment '运营服务费'")
    private BigDecimal serviceFee;

    @TableField(value = "remark ")
    @Column(columnDefinition = "varchar(500) comment '备注'")
    private String remark;
}
