/*
 * Maps one repair or maintenance budget entry for a device and year to a single table shared by
 * JPA and MyBatis-Plus, with Lombok generating accessors and an equals/hashCode that also includes
 * the parent's equality.
 */
package com.valdanix.zhsw.device.life.circle.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The composite index only helps queries that filter by its leading columns in order (tenantId,
 * then deleted, then deviceId); a filter on sewagePlantId alone cannot use it.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = DeviceMaintenanceBudget.TABLE_NAME)
@Table(name = DeviceMaintenanceBudget.TABLE_NAME, indexes = {
        @Index(name = "idx_device", columnList = "tenantId,deleted,deviceId,sewagePlantId")})
@TableName(DeviceMaintenanceBudget.TABLE_NAME)
public class DeviceMaintenanceBudget extends AbstractBaseDeleteModel {
    // Naming the entity, table and MyBatis-Plus mapping from one constant keeps the three in step.
    public static final String TABLE_NAME = "zhsw_device_maintenance_budget";

    // Distinguishes repair from maintenance budgets; the allowed codes are not checked in this
    // class.
    @TableField("type")
    @Column(columnDefinition = "int comment '维修 保养'")
    private Integer type;

    // Stored as a plain int with no range check, so any integer year is accepted.
    @TableField("year")
    @Column(columnDefinition = "int comment '年份'")
    private Integer year;

    // Location ids are plain varchar(50) strings; no foreign keys are declared.
    @TableField("device_id")
    @Column(columnDefinition = "varchar(50) comment '设备id'")
    private String deviceId;

    @TableField("sewage_plant_id")
    @Column(columnDefinition = "varchar(50) comment '污水厂id'")
    private String sewagePlantId;

    @TableField("production_line_id")
    @Column(columnDefinition = "varchar(50) comment '产线id'")
    private String productionLineId;

    @TableField("process_section_id")
    @Column(columnDefinition = "varchar(50) comment '工艺段id'")
    private String processSectionId;

    // Free-form order number up to 255 characters; no uniqueness is declared.
    @TableField("code")
    @Column(columnDefinition = "varchar(255) comment '单号'")
    private String code;

    // Refers to a type configuration by id only; nothing here checks that it exists.
    @TableField("maintenance_type_id")
    @Column(columnDefinition = "varchar(50) comment '类型配置'")
    private String maintenanceTypeId;

    @TableField("maintenance_level_id")
    @Column(columnDefinition = "varchar(50) comment '等级配置'")
    private String maintenanceLevelId;

    // decimal(20,2) allows up to 18 integer digits, for example 123456789012345678.99; BigDecimal
    // keeps the amount exact in Java.
    @TableField("estimate_cost")
    @Column(columnDefinition = "decimal(20,2) comment '预估金额'")
    private BigDecimal estimateCost;

}
