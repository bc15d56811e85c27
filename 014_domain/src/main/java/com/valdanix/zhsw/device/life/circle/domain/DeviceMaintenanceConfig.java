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
 * 维修保养类型/等级配置
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = DeviceMaintenanceConfig.TABLE_NAME)
@Table(name = DeviceMaintenanceConfig.TABLE_NAME)
@TableName(DeviceMaintenanceConfig.TABLE_NAME)
public class DeviceMaintenanceConfig extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_device_maintenance_config";
}
