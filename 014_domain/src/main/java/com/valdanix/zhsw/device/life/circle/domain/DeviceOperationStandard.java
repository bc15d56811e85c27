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
 * 设备作业标准
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = DeviceOperationStandard.TABLE_NAME)
@Table(name = DeviceOperationStandard.TABLE_NAME)
@TableName(DeviceOperationStandard.TABLE_NAME)
public class DeviceOperationStandard extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_device_operation_standard";

    @TableField("name")
    @Column(columnDefinition = "varchar(255)")
    private String name;

    @TableField("version")
    @Column(columnDefinition = "varchar(255)")
    private String version;

    @TableField("status")
    @Column(columnDefinition = "int")
    private Integer status;
}
