/*
 * Stores extra details for a device in the zhsw_device_extra table: the facilities it belongs to,
 * several attachment references and an initial value. JPA and MyBatis-Plus map it by one name
 * constant. There is no @Table, so JPA takes the table name from the entity name, which is that
 * same constant.
 */
package com.valdanix.zhsw.device.life.circle.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = DeviceExtra.TABLE_NAME)
@TableName(DeviceExtra.TABLE_NAME)
public class DeviceExtra extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_device_extra";

    @TableField("device_id")
    @Column(columnDefinition = "varchar(50) comment '设备id'")
    private String deviceId;

    /**
     * Several facility ids are packed into one string of at most 1000 characters, and this class
     * does not define how they are separated.
     */
    @TableField("facility_ids")
    @Column(columnDefinition = "varchar(1000) comment '所属设施id集合'")
    private String facilityIds;

    @TableField("repair_guide")
    @Column(columnDefinition = "varchar(1000) comment '维修指南附件'")
    private String repairGuide;

    @TableField("maintenance_guide")
    @Column(columnDefinition = "varchar(1000) comment '保养指南附件'")
    private String maintenanceGuide;

    @TableField("after_sales")
    @Column(columnDefinition = "varchar(1000) comment '售后服务承诺书附件'")
    private String afterSales;

    @TableField("drawings")
    @Column(columnDefinition = "varchar(1000) comment '电气与控制系统图纸'")
    private String drawings;

    @TableField("purchase_contract")
    @Column(columnDefinition = "varchar(1000) comment '购买合同附件'")
    private String purchaseContract;

    /**
     * The column is decimal(20,2) but the field is a Double, so a value like 12.345 is stored with
     * two decimals and read back as binary floating point.
     */
    @TableField("initial_value")
    @Column(columnDefinition = "decimal(20,2) comment '初始价值'")
    private Double initialValue;
}
