/*
 * Maps each row of zhsw_residual_value for both MyBatis-Plus and JPA: a device id, an entry date
 * kept as a varchar(50) string rather than a date type, and depreciation and residual amounts
 * stored as decimal(20,2) but read into Double fields, so values round to two decimals when saved.
 */
package com.valdanix.zhsw.device.life.circle.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 资产管理设备残值
 *
 */
@TableName(DeviceResidualValue.TABLE_NAME)
@Entity(name = DeviceResidualValue.TABLE_NAME)
@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceResidualValue extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_residual_value";

    /**
     * 设备id
     */
    @TableField(value = "device_id")
    @Column(columnDefinition = "varchar(50) comment '设备id'")
    private String deviceId;

    /**
     * 录入日期
     */
    @TableField(value = "enter_time")
    @Column(columnDefinition = "varchar(50) comment '录入日期'")
    private String enterTime;

    /**
     * 折旧金额
     */
    @TableField(value = "depreciation_amount")
    @Column(columnDefinition = "decimal(20,2) comment '折旧金额'")
    private Double depreciationAmount;

    /**
     * 设备残值
     */
    @TableField(value = "residual_value")
    @Column(columnDefinition = "decimal(20,2) comment '设备残值'")
    private Double residualValue;

}
