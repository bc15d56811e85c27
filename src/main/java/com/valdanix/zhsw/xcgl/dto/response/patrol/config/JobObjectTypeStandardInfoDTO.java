/*
 * Response object linking a job object type and a business type to a configured check item,
 * carrying each ID with its display name plus the item's standard details. Lombok generates the
 * accessors, and bean validation rejects it when any of the three IDs is null.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import javax.validation.constraints.NotNull;

/**
 * @description: 作业类型，标准项目关联关系
 */
@Data
public class JobObjectTypeStandardInfoDTO extends AbstractBaseTenantDTO {

    /**
     * Only null is rejected, so an empty string still passes validation.
     */
    @Schema(description = "作业对象类型id")
    @NotNull(message = "作业对象类型id不能为空")
    private String jobObjectTypeId;

    @Schema(description = "作业对象类型id")
    private String jobObjectTypeName;

    @Schema(description = "业务类型id")
    @NotNull(message = "业务类型id不能为空")
    private String businessTypeId;

    @Schema(description = "业务类型名称")
    private String businessTypeName;

    @Schema(description = "配置项目Id")
    @NotNull(message = "配置项目Id")
    private String configId;

    @Schema(description = "配置项名称")
    private String configName;

    @Schema(description = "检查项配置信息")
    private PatrolStandardInfoDTO config;

}
