/*
 * Holds one safety-personnel record for a response. It pairs department and water-company ids with
 * their names, a numeric safety role with its name, and user ids with user names. Lombok generates
 * the accessors, and equals/hashCode also compare BaseDTO's fields.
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
public class SecurityPersonnelStructureDTO extends BaseDTO {
    @Schema(description = "集团/项目")
    private String type;

    @Schema(description = "部门id")
    private String managementId;

    @Schema(description = "部门名称")
    private String managementName;

    @Schema(description = "水司id")
    private String waterCompanyId;

    @Schema(description = "水司名称")
    private String waterCompanyName;

    /**
     * safeRole is an Integer, so it may be null, and nothing here ties it to safeRoleName.
     */
    @Schema(description = "安全角色")
    private Integer safeRole;


    @Schema(description = "安全角色")
    private String safeRoleName;

    @Schema(description = "安全人员id")
    private String safeUserIds;

    @Schema(description = "安全人员名称")
    private String safeUserNames;

    /**
     * The ids are kept as one String beside the resolved files list, and the class does not keep
     * the two in sync.
     */
    @Schema(description = "文件ids")
    private String fileIds;

    private List<UploadFileDTO> files;

}
