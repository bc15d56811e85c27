/*
 * Carries a maintenance feedback record out of the API. It adds the repaired objects, on-site
 * personnel, quantity, machinery, repair time, construction photos and the maintenance unit's
 * record and supervision remarks to the inherited feedback fields. Lombok @Data generates the
 * accessors. Each personnel ids field is paired with a names field for display.
 */
package com.valdanix.zhsw.xcgl.dto.custom.feedback.bus;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * Lombok's generated equals and hashCode compare only the fields declared here, not those
 * inherited from MaintainFeedbackDTO.
 */
@Data
public class MaintainFeedbackBusDTO extends MaintainFeedbackDTO {

    /**
     * Holds codes described by MaintainFeedbackSubObjectBusEnum; subJobObjectNames carries the
     * readable text.
     */
    @Schema(description = "修复对象-枚举-MaintainFeedbackSubObjectBusEnum")
    private String subJobObjects;
    @Schema(description = "修复对象")
    private String subJobObjectNames;
    @Schema(description = "现场负责人")
    private String safetyManagerIds;
    @Schema(description = "现场负责人")
    private String safetyManagerNames;
    @Schema(description = "现场安全员")
    private String safetyOfficerIds;
    @Schema(description = "现场安全员")
    private String safetyOfficerNames;
    @Schema(description = "带班人员")
    private String maintainStaffIds;
    @Schema(description = "带班人员")
    private String maintainStaffNames;
    @Schema(description = "投入人员")
    private String inputStaffIds;
    @Schema(description = "投入人员")
    private String inputStaffNames;
    @Schema(description = "数量")
    private Integer count;
    @Schema(description = "机械")
    private String machinery;
    /**
     * Jackson reads and writes this as text in the yyyy-MM-dd HH:mm:ss pattern, on a 24-hour clock
     * with no zone offset in the text.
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
