/*
 * Carries the request body for creating or updating a maintenance feedback record. It adds the
 * repaired objects, personnel ids, quantity, machinery, repair time, photos and unit remarks to
 * the inherited save fields. Unlike the read DTO, it takes only ids and has no name fields.
 */
package com.valdanix.zhsw.xcgl.dto.custom.feedback.bus;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackSaveOrUpdateDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * <p>
 * 描述：养护反馈
 * </p>
 *
 */
@Data
public class MaintainFeedbackBusSaveOrUpdateDTO extends MaintainFeedbackSaveOrUpdateDTO {

    /**
     * Expects codes from MaintainFeedbackSubObjectBusEnum, sent as text.
     */
    @Schema(description = "修复对象-枚举-MaintainFeedbackSubObjectBusEnum")
    private String subJobObjects;
    @Schema(description = "现场负责人")
    private String safetyManagerIds;
    @Schema(description = "安全员")
    private String safetyOfficerIds;
    @Schema(description = "带班人员")
    private String maintainStaffIds;
    @Schema(description = "人员")
    private String inputStaffIds;
    @Schema(description = "数量")
    private Integer count;
    @Schema(description = "机械")
    private String machinery;
    /**
     * Incoming JSON must match yyyy-MM-dd HH:mm:ss, such as a space between date and time, or
     * Jackson fails to read the body.
     */
    @Schema(description = "修补时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime repairTime;


    @Schema(description = "施工影像照片")
    private String photos;

    @Schema(description = "养护单位记录情况")
    private String recordDescription;
    @Schema(description = "养护单位监督情况")
    private String superviseDescription;
}
