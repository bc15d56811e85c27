/*
 * Maps one daily dosing report to the zhsw_medicine_consumption_management table, for JPA through
 * @Entity and @Column and for MyBatis-Plus through @TableName and @TableField. The id and tenant
 * fields that the services set come from AbstractBaseDeleteModel. Only the reported inputs are
 * stored here: the plant name, cost and per-ton values are worked out when a report is read.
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
 * 吨水药耗上报: what a plant dosed of one chemical on a day, the water it treated, and the price paid.
 */
@Data
@Entity(name = MedicineConsumptionManagement.TABLE_NAME)
@TableName(MedicineConsumptionManagement.TABLE_NAME)
@EqualsAndHashCode(callSuper = true)
public class MedicineConsumptionManagement extends AbstractBaseDeleteModel {

    /**
     * 表名
     */
    public static final String TABLE_NAME = "zhsw_medicine_consumption_management";

    /**
     * The day is held as yyyy-MM-dd text, so sorting the strings also sorts the days in date
     * order.
     */
    @TableField("date_str")
    @Column(columnDefinition = "varchar(10) comment '日期 yyyy-MM-dd'")
    private String dateStr;

    /**
     * Holds a facility id from the jcss facility list, not the plant's name.
     */
    @TableField("water_plant_id")
    @Column(columnDefinition = "varchar(64) comment '水厂id'")
    private String waterPlantId;

    @TableField("medicine_name")
    @Column(columnDefinition = "varchar(100) comment '药剂名称'")
    private String medicineName;

    /**
     * The service requires a dosage of at least 0. Water volume and unit price may be null; when
     * they are, the derived figures are left null.
     */
    @TableField("dosage")
    @Column(columnDefinition = "double comment '投加量 kg'")
    private Double dosage;

    @TableField("water_volume")
    @Column(columnDefinition = "double comment '处理水量 t'")
    private Double waterVolume;

    @TableField("unit_price")
    @Column(columnDefinition = "double comment '单价 元/kg'")
    private Double unitPrice;

    @TableField("remark")
    @Column(columnDefinition = "varchar(500) comment '备注'")
    private String remark;
}
