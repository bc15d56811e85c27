/*
 * Entity for a device operation standard: a named, versioned procedure with its steps, safety
 * rules, spare parts, special tools and attached files, tied to devices and a device type and
 * carrying a boolean status.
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
 * 设备作业标准
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = DeviceOperationStandard.TABLE_NAME)
@Table(name = DeviceOperationStandard.TABLE_NAME)
@TableName(DeviceOperationStandard.TABLE_NAME)
public class DeviceOperationStandard extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_device_operation_standard";

    @TableField("type")
    @Column(columnDefinition = "int")
    private Integer type;

    @TableField("name")
    @Column(columnDefinition = "varchar(255)")
    private String name;

    /**
     * The version is free text, not a number, so any ordering done on this column is string
     * ordering.
     */
    @TableField("version")
    @Column(columnDefinition = "varchar(255)")
    private String version;

    /**
     * Several device ids live in one text column. No separator is fixed here, so writers and
     * readers must agree on the format.
     */
    @TableField("device_ids")
    @Column(columnDefinition = "text")
    private String deviceIds;

    /**
     * A bit column mapped to a Boolean wrapper, so the field can also be null.
     */
    @TableField("status")
    @Column(columnDefinition = "bit")
    private Boolean status;

    /**
     * The cycle is kept as a single string rather than split into an amount and a unit.
     */
    @TableField("cycle")
    @Column(columnDefinition = "varchar(255)")
    private String cycle;

    /**
     * Steps and safety rules can be long, hence text columns rather than varchar(255).
     */
    @TableField("assignment_step")
    @Column(columnDefinition = "text")
    private String assignmentStep;

    @TableField("safety_specification")
    @Column(columnDefinition = "text")
    private String safetySpecification;

    @TableField("spare_part")
    @Column(columnDefinition = "varchar(255)")
    private String sparePart;

    @TableField("special_tool")
    @Column(columnDefinition = "varchar(255)")
    private String specialTool;

    /**
     * Attached file ids also share one text column.
     */
    @TableField("file_ids")
    @Column(columnDefinition = "text")
    private String fileIds;

    @TableField("device_type")
    @Column(columnDefinition = "varchar(255)")
    private String deviceType;
}
