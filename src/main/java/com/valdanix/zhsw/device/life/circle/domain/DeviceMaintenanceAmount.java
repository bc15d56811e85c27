/*
 * Entity for an approval amount threshold kept per maintenance kind, mapped for both JPA and
 * MyBatis-Plus.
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
 * 维保金额配置
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = DeviceMaintenanceAmount.TABLE_NAME)
@Table(name = DeviceMaintenanceAmount.TABLE_NAME)
@TableName(DeviceMaintenanceAmount.TABLE_NAME)
public class DeviceMaintenanceAmount extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_device_maintenance_amount";

    /**
     * The column comment names repair and upkeep as the kinds this integer stands for.
     */
    @TableField("type")
    @Column(columnDefinition = "int comment '维修 保养'")
    private Integer type;

    /**
     * Stored as a double in both the column and the field, unlike the decimal(20,4) threshold in
     * DeviceExpensesConfig.
     */
    @TableField("money")
    @Column(columnDefinition = "double comment '审批金额阈值'")
    private Double money;
}
