/*
 * Carries the data for creating or updating a lighting repair, adding count, content, people,
 * machinery, material, photos and description to the inherited save fields. Lombok generates the
 * accessors. Safety officers, maintenance staff and input staff each come as a pair of id and name
 * strings.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair.lighting;

import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairSaveOrUpdateDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 照明维修新增或修改
 */
@Data
public class MaintainRepairLightingSaveOrUpdateDTO extends MaintainRepairSaveOrUpdateDTO {

    /**
     * Boxed Integer, so an absent count stays null rather than becoming zero.
     */
    @Schema(description = "数量")
    private Integer count;

    @Schema(description = "内容")
    private String content;

    @Schema(description = "现场安全员")
    private String safetyOfficerIds;

    @Schema(description = "现场安全员")
    private String safetyOfficerNames;

    /**
     * Maintenance staff appear here but not in the lighting feedback DTO, which holds only safety
     * officers and input staff.
     */
    @Schema(description = "养护作业人员")
    private String maintainStaffIds;

    @Schema(description = "养护作业人员")
    private String maintainStaffNames;

    @Schema(description = "投入人员")
    private String inputStaffIds;

    @Schema(description = "投入人员")
    private String inputStaffNames;

    @Schema(description = "机械")
    private String machinery;

    @Schema(description = "材料")
    private String material;

    @Schema(description = "照片")
    private String photos;

    @Schema(description = "描述")
    private String description;

}
