/*
 * Groups one unit's key safety posts as plain strings, with attached files and a nested list of
 * SecurityPersonnelStructureDTO rows. Lombok generates the accessors, and equals/hashCode include
 * BaseDTO's fields.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.zhsw.chengfa.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 安全人员结构
 * </p>
 *
 */
@EqualsAndHashCode(callSuper = true)
@Schema(description = "详情dto")
@Data
@NoArgsConstructor
public class SecurityPersonnelStructureExpertDTO extends BaseDTO {
    @Schema(description = "集团/项目")
    private String type;

    @Schema(description = "部门id")
    private String managementId;

    @Schema(description = "部门名称")
    private String managementName;

    @Schema(description = "水司名称")
    private String waterCompanyName;

    /**
     * These post fields carry names only, with no id counterpart, unlike the id and name pairs in
     * the nested DTO.
     */
    @Schema(description = "主要负责人")
    private String personInCharge;

    @Schema(description = "专职安全员")
    private String fullTimeSafetyOfficer;

    @Schema(description = "兼职安全员")
    private String partTimeSafetyOfficer;

    @Schema(description = "安全管理部门负责人")
    private String headOfSafetyManagementDepartment;

    private List<UploadFileDTO> files;

    /**
     * This is null after the no-args constructor until set, and equality compares the nested rows
     * element by element.
     */
    private List<SecurityPersonnelStructureDTO> securityPersonnelStructure;
}
