/*
 * Lighting repair request that adds a count, work content, staff, machinery and materials to
 * MaintainRepairDTO. Each staff role is held as a pair of strings, one of ids and one of names.
 * Lombok's equals and hashCode cover only the fields declared here.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair.lighting;

import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 路灯维修申请DTO
 *
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class MaintainRepairLightingDTO extends MaintainRepairDTO {
    @Schema(description = "维修数量")
    private Integer count;
    @Schema(description = "内容")
    private String content;
    @Schema(description = "现场安全员")
    private String safetyOfficerIds;
    @Schema(description = "现场安全员")
    private String safetyOfficerNames;
    @Schema(description = "养护作业人员")
    private String maintainStaffIds;
    @Schema(description = "养护作业人员")
    private String maintainStaffNames;
    @Schema(description = "投入人员")
    private String inputStaffIds;
    @Schema(description = "投入人员")
    private String inputStaffNames;
    /**
     * Machinery and material are plain free-text strings; nothing here gives them any structure.
     */
    @Schema(description = "机械")
    private String machinery;
    @Schema(description = "材料")
    private String material;
}
