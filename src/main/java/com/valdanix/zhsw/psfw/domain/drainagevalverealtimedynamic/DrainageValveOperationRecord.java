/*
 * Persistent record of one valve operation, mapped to the same table by both JPA and MyBatis-Plus.
 * Each row holds a copy of the valve's identity and location, its switch state and aperture before
 * the operation, the requested operation, and who performed it and who recorded it. Lombok
 * generates the accessors, constructors and builder, and equality also compares the inherited
 * base-model fields.
 */
package com.valdanix.zhsw.psfw.domain.drainagevalverealtimedynamic;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * @ClassName DrainageValveOperationRecord
 * @Description 阀门实时状态
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = DrainageValveOperationRecord.TABLE_NAME)
@TableName(value = DrainageValveOperationRecord.TABLE_NAME, autoResultMap = true)
@ApiModel(value = "阀门实时状态", description = "阀门实时状态")
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ToString
public class DrainageValveOperationRecord extends AbstractBaseDeleteModel {
    /**
     * Both the Entity and TableName annotations read this constant, so changing it renames the
     * table for both mappings at once.
     */
    public static final String TABLE_NAME = "zhsw_drainage_value_operation_record";

    /**
     * 阀门实时状态id
     */
     @Schema(description = "阀门实时id")
    @Column(columnDefinition = "varchar(255) not null comment '阀门实时id'")
    private String drainageValveRealTimeDynamicId;

    /**
     * This field and the two below are declared not null only in the column DDL. Nothing in the
     * class checks them, so a null value is rejected only when the row is written.
     */
    @Schema(description = "阀门id")
    @Column(columnDefinition = "varchar(255) not null comment '阀门id'")
    private String drainageValveId;

    @Schema(description = "阀门编号")
    @Column(columnDefinition = "varchar(255) not null comment '阀门编号'")
    private String drainageValveCode;

    @Schema(description = "阀门名称")
    @Column(columnDefinition = "varchar(255) not null comment '阀门名称'")
    private String drainageValveName;

    /**
     * This column allows 125 characters while the name column allows 255, so a longer id is cut
     * off or rejected by the database.
     */
    @Schema(description = "片区Id")
    @Column(columnDefinition = "varchar(125) comment '片区Id'")
    private String positionId;

    @Schema(description = "片区名称")
    @Column(columnDefinition = "varchar(255) comment '片区名称'")
    private String positionName;

    @Schema(description = "区域")
    @Column(columnDefinition = "varchar(255) comment '区域'")
    private String qy;

    @Schema(description = "节点Id")
    @Column(columnDefinition = "varchar(125) comment '节点Id'")
    private String pointId;

    @Schema(description = "节点名称")
    @Column(columnDefinition = "varchar(255) comment '节点名称'")
    private String pointName;

    /**
     * Holds a string key rather than an enum value. The column comment names
     * DrainageValveSwitchStateEnum as the source of its values.
     */
    @Schema(description = "操作前开关状态")
    @Column(columnDefinition = "varchar(50) comment '操作前开关状态 DrainageValveSwitchStateEnum'")
    private String preOperationSwitchStateKey;

    /**
     * This field and currentAperture together record the aperture change, for example from 30
     * before the operation to 80 after. Both are nullable Integer fields, so a missing reading
     * stays null instead of becoming 0.
     */
    @Schema(description = "操作前开度")
    @Column(columnDefinition = "int comment '操作前开度'")
    private Integer preOperationAperture;

    @Schema(description = "开关类型")
    @Column(columnDefinition = "varchar(50) comment '开关类型 DrainageValveSwitchTypeEnum'")
    private String operationSwitchTypeKey;

    @Schema(description = "当前操作开度")
    @Column(columnDefinition = "int comment '当前操作开度'")
    private Integer currentAperture;

    /**
     * Stored as a string key, like the other fields ending in Key.
     */
    @Schema(description = "操作方向 DrainageValveOperationDirectionEnum")
    @Column(columnDefinition = "varchar(50) comment '操作方向 DrainageValveOperationDirectionEnum'")
    private String operationDirectionKey;

    /**
     * Operation time and operator are kept apart from record time and recorder, so one user can
     * log an operation that another user performed at an earlier time.
     */
    @Schema(description = "操作时间")
    @Column(columnDefinition = "datetime comment '操作时间'")
    private LocalDateTime operationTime;

    @Schema(description = "运行状态")
    @Column(columnDefinition = "varchar(50) comment '运行状态 DrainageValveRunningStateEnum'")
    private String runningStateKey;

    @Schema(description = "操作人id")
    @Column(columnDefinition = "varchar(50) comment '操作人id'")
    private String operationUserId;

    @Schema(description = "操作人名称")
    @Column(columnDefinition = "varchar(50) comment '操作人名称'")
    private String operationUserName;

    /**
     * Uses a text column, unlike the bounded varchar fields, so the reason has no length cap in
     * the schema.
     */
    @Schema(description = "操作原因")
    @Column(columnDefinition = "text comment '操作原因'")
    private String operationRemark;

    @Schema(description = "记录时间")
    @Column(columnDefinition = "datetime comment '记录时间'")
    private LocalDateTime recordTime;

    @Schema(description = "记录人id")
    @Column(columnDefinition = "varchar(50) comment '记录人id'")
    private String recordUserId;

    @Schema(description = "记录人名称")
    @Column(columnDefinition = "varchar(50) comment '记录人名称'")
    private String recordUserName;
}
