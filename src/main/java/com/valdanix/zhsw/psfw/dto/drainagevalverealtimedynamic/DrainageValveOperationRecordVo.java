/*
 * Carries one valve operation record as a data object, holding the valve and its area and node,
 * the switch state and aperture before and after the operation, the operation direction and
 * running state, and who operated and recorded it and when. Several states come as a key field
 * beside a display value field, and the comments point them at named enums. Lombok generates the
 * accessors, equals, hashCode and toString. Swagger schema annotations describe most fields for
 * the API documentation.
 */
package com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Equality and hashing include the tenant base class fields as well as the ones declared here, so
 * two records with the same valve data but different base values are not equal. The three time
 * fields are written to and read from JSON as strings in the form yyyy-MM-dd HH:mm:ss, for example
 * 2024-03-05 14:07:00, with Jackson given GMT+8 as the zone. The same pattern is used when Spring
 * binds request parameters. The last operation time has no schema annotation, so it carries no
 * description in the API docs.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DrainageValveOperationRecordVo extends AbstractBaseTenantDTO<Object> {

    /**
     * 阀门实时id
     */
    @Schema(description = "阀门实时id")
    private String drainageValveRealTimeDynamicId;

    /**
     * 阀门id
     */
    @Schema(description = "阀门id")
    private String drainageValveId;

    /**
     * 阀门编号
     */
    @Schema(description = "阀门编号")
    private String drainageValveCode;

    /**
     * 阀门名称
     */
    @Schema(description = "阀门名称")
    private String drainageValveName;

    /**
     * 片区Id
     */
    @Schema(description = "片区Id")
    private String positionId;

    /**
     * 片区名称
     */
    @Schema(description = "片区名称")
    private String positionName;

    /**
     * 区域
     */
    @Schema(description = "区域")
    private String qy;

    /**
     * 节点Id
     */
    @Schema(description = "节点Id")
    private String pointId;

    /**
     * 节点名称
     */
    @Schema(description = "节点名称")
    private String pointName;

    /**
     * 操作前开关状态 DrainageValveSwitchStateEnum
     */
    @Schema(description = "操作前开关状态 DrainageValveSwitchStateEnum")
    private String preOperationSwitchStateKey;

    /**
     * 操作前开关状态 DrainageValveSwitchStateEnum
     */
    @Schema(description = "操作前开关状态 DrainageValveSwitchStateEnum")
    private String preOperationSwitchStateValue;

    /**
     * 操作前开度
     */
    @Schema(description = "操作前开度")
    private Integer preOperationAperture;

    /**
     * 开关类型 DrainageValveSwitchTypeEnum
     */
    @Schema(description = "开关类型 DrainageValveSwitchTypeEnum")
    private String operationSwitchTypeKey;

    /**
     * 操作后开关状态 DrainageValveSwitchStateEnum
     */
    @Schema(description = "操作后开关状态 DrainageValveSwitchStateEnum")
    private String afterOperationSwitchState;

    /**
     * 操作后开关状态 DrainageValveSwitchStateEnum
     */
    @Schema(description = "操作后开关状态 DrainageValveSwitchStateEnum")
    private String afterOperationSwitchStateValue;

    /**
     * 本次操作
     */
    @Schema(description = "本次操作")
    private String currentOperation;

    /**
     * 当前操作开度
     */
    @Schema(description = "当前操作开度")
    private Integer currentAperture;

    /**
     * 操作后开度
     */
    @Schema(description = "操作后开度")
    private Integer afterOperationAperture;

    /**
     * 操作方向 DrainageValveOperationDirectionEnum
     */
    @Schema(description = "操作方向 DrainageValveOperationDirectionEnum")
    private String operationDirectionKey;

    /**
     * 操作时间
     */
    @Schema(description = "操作时间")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime operationTime;

    /**
     * 运行状态 DrainageValveRunningStateEnum
     */
    @Schema(description = "运行状态 DrainageValveRunningStateEnum")
    private String runningStateKey;

    /**
     * 操作人
     */
    @Schema(description = "操作人")
    private String operationUserId;

    /**
     * 操作人
     */
    @Schema(description = "操作人")
    private String operationUserName;

    /**
     * 操作原因
     */
    @Schema(description = "操作原因")
    private String operationRemark;

    /**
     * 记录时间
     */
    @Schema(description = "记录时间")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime recordTime;

    /**
     * 记录人
     */
    @Schema(description = "记录人")
    private String recordUserId;

    /**
     * 记录人
     */
    @Schema(description = "记录人")
    private String recordUserName;

    /**
     * 上次操作时间
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime lastOperationTime;

}
