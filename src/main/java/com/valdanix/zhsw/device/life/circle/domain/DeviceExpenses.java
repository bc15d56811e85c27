/*
 * JPA and MyBatis-Plus entity for the capital-expenditure ledger, where each row links a device id
 * to its expenditure reasons.
 */
package com.valdanix.zhsw.device.life.circle.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 设备资本性支出台账
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = DeviceExpenses.TABLE_NAME)
@Table(name = DeviceExpenses.TABLE_NAME)
@TableName(DeviceExpenses.TABLE_NAME)
public class DeviceExpenses extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_device_expenses";

    @TableField("device_id")
    @Column(columnDefinition = "varchar(255)")
    private String deviceId;

    /**
     * Several reasons share this one column, joined by commas as its column comment states, so
     * readers must split it.
     */
    @TableField("type")
    @Column(columnDefinition = "varchar(255) comment '支出原因（多个以逗号分隔）'")
    private String type;
}
