/*
 * Entity for configurable repair/upkeep types and levels: each row is one named, coded, coloured
 * option that can be ordered and switched off.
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
 * 维修保养类型/等级配置
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = DeviceMaintenanceConfig.TABLE_NAME)
@Table(name = DeviceMaintenanceConfig.TABLE_NAME)
@TableName(DeviceMaintenanceConfig.TABLE_NAME)
public class DeviceMaintenanceConfig extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_device_maintenance_config";

    @TableField("name")
    @Column(columnDefinition = "varchar(100) comment '名称'")
    private String name;

    @TableField("code")
    @Column(columnDefinition = "varchar(50) comment '编码'")
    private String code;

    /**
     * The column comment lists repair and upkeep, which DeviceMaintenanceConfigTypeEnum keys as 1
     * and 2.
     */
    @TableField("type")
    @Column(columnDefinition = "int comment '维修 保养'")
    private Integer type;

    /**
     * 1 marks a type row and 2 a level row, the same keys as DeviceMaintenanceConfigSmallTypeEnum.
     */
    @TableField("config_type")
    @Column(columnDefinition = "int comment '1类型 2等级'")
    private Integer configType;

    /**
     * Plain int order with no unique constraint declared, so two rows can share a position.
     */
    @TableField("sort")
    @Column(columnDefinition = "int comment '排序'")
    private Integer sort;

    @TableField("color")
    @Column(columnDefinition = "varchar(50) comment '颜色'")
    private String color;

    /**
     * 1 enabled and 2 disabled, the same keys as DeviceMaintenanceEnableEnum; no column default is
     * declared.
     */
    @TableField("is_enable")
    @Column(columnDefinition = "int comment '是否启用 1启动 2停用'")
    private Integer isEnable;
}
