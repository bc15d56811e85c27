/*
 * Carries one valve operation record between layers and over JSON: the valve and where it sits
 * (area, region, node), its switch state and opening before the operation, the switch type,
 * opening and direction applied, and who operated and recorded it and when. Lombok's @Data
 * generates the accessors, and callSuper = true makes equals and hashCode include the tenant base
 * class's fields as well as these.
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
 * @Description 阀门操作记录
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DrainageValveOperationRecordDto extends AbstractBaseTenantDTO<Object> {

    @Schema(description = "阀门实时id")
    private String drainageValveRealTimeDynamicId;

    @Schema(description = "阀门id")
    private String drainageValveId;

    @Schema(description = "阀门编号")
    private String drainageValveCode;

    @Schema(description = "阀门名称")
    private String drainageValveName;

    @Schema(description = "片区Id")
    private String positionId;

    @Schema(description = "片区名称")
    private String positionName;

    @Schema(description = "区域")
    private String qy;

    @Schema(description = "节点Id")
    private String pointId;

    @Schema(description = "节点名称")
    private String pointName;

    /**
     * Kept as a plain String key, not the enum type, so nothing here checks that the value names a
     * real constant.
     */
    @Schema(description = "操作前开关状态 DrainageValveSwitchStateEnum")
    private String preOperationSwitchStateKey;

    /**
     * Integer rather than int, so a record with no known opening holds null instead of 0.
     */
    @Schema(description = "操作前开度")
    private Integer preOperationAperture;

    @Schema(description = "开关类型 DrainageValveSwitchTypeEnum")
    private String operationSwitchTypeKey;

    @Schema(description = "当前操作开度")
    private Integer currentAperture;

    @Schema(description = "操作方向 DrainageValveOperationDirectionEnum")
    private String operationDirectionKey;

    /**
     * The same pattern is used for JSON and for Spring request binding, so a value reads back in
     * the form it was sent.
     */
    @Schema(description = "操作时间")
    @JsonFormat(shape = JsonFormat.Shape.STRING,pattern = "yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    @DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
    private LocalDateTime operationTime;

    @Schema(description = "运行状态 DrainageValveRunningStateEnum")
    private String runningStateKey;

    @Schema(description = "操作人")
    private String operationUserId;

    @Schema(description = "操作人")
    private String operationUserName;

    @Schema(description = "操作原因")
    private String operationRemark;

    /**
     * Separate from operationTime, so an operation can be recorded later than it happened.
     */
    @Schema(description = "记录时间")
    @JsonFormat(shape = JsonFormat.Shape.STRING,pattern = "yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    @DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
    private LocalDateTime recordTime;

    @Schema(description = "记录人")
    private String recordUserId;

    @Schema(description = "记录人")
    private String recordUserName;
}
