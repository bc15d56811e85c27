/*
 * Carries one pump-machine operation log entry to save. It extends BaseDTO, and
 * @EqualsAndHashCode(callSuper = true) makes equals and hashCode compare the inherited fields as
 * well as these.
 */
package com.valdanix.zhsw.psfw.dto.request.pumpmachinecommonoperatelog;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.psfw.dto.BaseDTO;
import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 泵机操作记录保存
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PumpMachineCommonOperateSaveLogDTO extends BaseDTO {

    /**
     * sourceKey, objectId and objectDetailId together point at the business record that the
     * operation belongs to.
     */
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

    /**
     * Area, pump station and device names are carried next to their ids in the entry itself.
     */
    @Schema(description = "片区id")
    private String areaId;

    @Schema(description = "片区名称")
    private String areaName;

    @Schema(description = "片区全称")
    private String areaAllLevelName;

    @Schema(description = "泵站id")
    private String facilityId;

    @Schema(description = "泵站名称")
    private String facilityName;

    @Schema(description = "设备id")
    private String deviceId;

    @Schema(description = "设备名称")
    private String deviceName;

    @Schema(description = "操作类型key")
    private Integer operateTypeKey;

    /**
     * Only a pattern is given, with no timezone. LocalDateTime has no zone, so the text is read
     * and written as it stands.
     */
    @Schema(description = "操作时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime operateTime;

    /**
     * A count of minutes after operateTime, at which the result of the operation is judged.
     */
    @Schema(description = "操作后N分钟判断执行结果")
    private Integer afterMinutes;

    @Schema(description = "恢复对应的执行记录id")
    private String executeLogId;

    @Schema(description = "操作人")
    private String operateStaffName;

    @Schema(description = "操作内容")
    private String operateContent;

    /**
     * Extra data kept as a raw JSON string and not parsed here.
     */
    @Schema(description = "扩展数据")
    private String dataJson;
}
