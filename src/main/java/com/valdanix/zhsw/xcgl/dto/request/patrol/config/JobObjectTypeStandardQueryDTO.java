/*
 * Query input for job object type standards, scoped by tenant and business type.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Set;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class JobObjectTypeStandardQueryDTO {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "作业对象类型id")
    @NotNull(message = "作业对象类型id不能为空")
    private String jobObjectTypeId;

    @Schema(description = "业务类型id")
    private String businessTypeId;

    /**
     * This set is separate from jobObjectTypeId, and validation still demands the single id even
     * when the set is filled.
     */
    @Schema(description = "作业对象类型ids")
    private Set<String> jobObjectTypeIds;
}
