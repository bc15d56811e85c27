/*
 * Filter for listing process section configurations by parent facility, device type, organization,
 * real-time status and system type, with the inherited BaseQuery fields included in equality.
 */
package com.valdanix.zhsw.device.life.circle.dto.query;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @ClassName ProcessSectionConfigurationQueryDTO
 * @Description 工艺段配置查询DTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ProcessSectionConfigurationQueryDTO extends BaseQuery {

    @Schema(description = "父基础设施id")
    private String facilityId;

    @Schema(description = "设备类型id")
    private String deviceTypeId;

    @Schema(description = "组织机构id")
    private String deptId;

    @Schema(description = "实时状态")
    private String realStatus;

    @Schema(description = "系统类型编码")
    private String businessTypeCode;

    /**
     * Jackson ignores this field, so it is neither read from nor written to JSON, and any value
     * has to be set in code.
     */
    @JsonIgnore
    @Schema(description = "有权限的组织机构集合")
    private Set<String> permissionOrgIds;

    /**
     * Defaults to false when the request leaves it out.
     */
    @Schema(description = "是否来自导入")
    private Boolean fromImport = false;

    @Schema(description = "排序 name_first_asc name_first_desc creat_time_desc creat_time_asc")
    private String sortType;
}
