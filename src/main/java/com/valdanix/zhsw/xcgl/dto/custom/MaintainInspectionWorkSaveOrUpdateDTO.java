/*
 * Carries one daily maintenance-inspection work record as JSON for saving or updating, with Lombok
 * generating accessors, equals, hashCode and toString.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

@Data
public class MaintainInspectionWorkSaveOrUpdateDTO extends AbstractBaseTenantDTO<MaintainInspectionWorkSaveOrUpdateDTO> {
    @Schema(description = "任务名称")
    private String taskName;
    @Schema(description = "业务类型id")
    private String businessTypeId;
    @Schema(description = "业务类型")
    private String businessTypeName;
    @Schema(description = "养护单位")
    private String maintainUnitId;
    @Schema(description = "养护单位")
    private String maintainUnitName;
    /**
     * A LocalDate has no zone, so the timezone setting does not shift the parsed or written day.
     */
    @Schema(description = "日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate date;
    @Schema(description = "天气")
    private String weather;
    @Schema(description = "天气")
    private String weatherStr;
    @Schema(description = "星期")
    private String week;
    @Schema(description = "作业人数")
    private Integer workerNum;
    @Schema(description = "日常养护作业施工")
    private List<MaintainInspectionWorkBuildDTO> dailyWork;
    /**
     * Security checks and patrol checks use the same element type and differ only by which list
     * holds them.
     */
    @Schema(description = "安全检查")
    private List<MaintainInspectionWorkCheckDTO> securityCheck;
    @Schema(description = "巡路检查")
    private List<MaintainInspectionWorkCheckDTO> patrolCheck;
    @Schema(description = "重要纪事")
    private String importantRecord;
    /**
     * BigDecimal keeps the road length's decimal digits exact instead of rounding them as binary
     * floating point.
     */
    @Schema(description = "路段长")
    private BigDecimal roadLength;
    @Schema(description = "巡路人")
    private String patrolWorkerNames;
    @Schema(description = "照片")
    private String photos;
    @Schema(description = "提交状态")
    private String submitStatus;
    @Schema(description = "提交状态")
    private String submitStatusStr;
    @Schema(description = "操作人id")
    private String operatorId;
    @Schema(description = "操作人名称")
    private String operatorName;
    /**
     * The pattern stops at seconds, so fractional seconds are dropped when this value is written
     * out.
     */
    @Schema(description = "时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime operationTime;
}
