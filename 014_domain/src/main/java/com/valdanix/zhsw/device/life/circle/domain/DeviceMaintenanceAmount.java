package com.valdanix.zhsw.device.life.circle.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import java.math.BigDecimal;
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

    @TableField("type")
    @Column(columnDefinition = "varchar(255)")
    private String type;

    @TableField("money")
    @Column(columnDefinition = "decimal(20,4)")
    private BigDecimal money;
}
