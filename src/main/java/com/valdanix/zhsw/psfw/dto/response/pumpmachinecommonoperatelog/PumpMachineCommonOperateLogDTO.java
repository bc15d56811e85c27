/*
 * A record of one pump machine operation. It is tied to a business object with its batch and
 * detail, and to an area, a pump station and a device. Most coded fields come as pairs: a key and
 * a display text, which are set independently. A recovery record points back to its execute record
 * through executeLogId and repeats that execution's before-state and operation type. Sending and
 * executing the command each have an Integer outcome key, the time the outcome was filled in, and
 * for sending a failure reason.
 */
package com.valdanix.zhsw.psfw.dto.response.pumpmachinecommonoperatelog;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.psfw.dto.BaseDTO;
import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 泵机操作记录
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PumpMachineCommonOperateLogDTO extends BaseDTO {

    @Schema(description = "业务数据类型key")
    private String sourceKey;

    @Schema(description = "业务数据id")
    private String objectId;

    @Schema(description = "业务数据批次号")
    private Integer batchNoByObjectId;

    @Schema(description = "业务数据明细id")
    private String objectDetailId;

    @Schema(description = "操作主记录id")
    private String operateMainId;

    @Schema(description = "片区id")
    private String areaId;

    @Schema(description = "片区名称")
    private String areaName;

    @Schema(description = "片区全称")
    private String areaAllLevelName;

    @Schema(description = "泵站id")
    private String facilityId;

    @Schema(description = "泵站编码")
    private String facilityCode;

    @Schema(description = "泵站名称")
    private String facilityName;

    @Schema(description = "设备id")
    private String deviceId;

    @Schema(description = "设备名称")
    private String deviceName;

    @Schema(description = "操作类型key")
    private Integer operateTypeKey;

    @Schema(description = "操作类型")
    private String operateTypeValue;

    /**
     * The pattern fixes the JSON text form in both directions. LocalDateTime has no zone, so no
     * zone conversion takes place.
     */
    @Schema(description = "操作时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime operateTime;

    @Schema(description = "操作前状态key")
    private Integer beforeStatus;

    @Schema(description = "操作前状态")
    private String beforeStatusValue;

    /**
     * The number of minutes after the operation at which the result is judged; the status found at
     * that point goes in the next two fields.
     */
    @Schema(description = "操作后N分钟判断执行结果")
    private Integer afterMinutes;

    @Schema(description = "操作后N分钟状态key")
    private Integer afterMinutesStatus;

    @Schema(description = "操作后N分钟状态")
    private String afterMinutesStatusValue;

    @Schema(description = "执行/恢复key")
    private Integer handleTypeKey;

    @Schema(description = "执行/恢复")
    private String handleTypeValue;

    /**
     * Links a recovery entry to the execute entry it restores; the four fields after this one
     * describe that execute entry.
     */
    @Schema(description = "恢复对应的执行记录id")
    private String executeLogId;

    @Schema(description = "执行操作前的状态key")
    private Integer executeBeforeStatus;

    @Schema(description = "执行操作前的状态")
    private String executeBeforeStatusValue;

    @Schema(description = "执行操作类型key")
    private Integer executeOperateTypeKey;

    @Schema(description = "执行操作类型")
    private String executeOperateTypeValue;

    @Schema(description = "指令是否发送成功key")
    private Integer sendSuccess;

    @Schema(description = "指令是否发送成功")
    private String sendSuccessValue;

    @Schema(description = "回填指令发送结果的时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime sendEndTime;

    @Schema(description = "发送失败原因")
    private String sendFailReason;

    @Schema(description = "指令是否执行成功key")
    private Integer operateSuccess;

    @Schema(description = "指令是否执行成功")
    private String operateSuccessValue;

    @Schema(description = "回填指令执行结果的时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime operateEndTime;

    /**
     * Free-form JSON text; nothing in this class parses or checks it.
     */
    @Schema(description = "扩展数据")
    private String dataJson;

    @Schema(description = "操作人")
    private String operateStaffName;

    @Schema(description = "操作内容")
    private String operateContent;
}
