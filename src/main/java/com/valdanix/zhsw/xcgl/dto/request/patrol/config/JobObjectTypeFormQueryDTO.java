/*
 * Query input for one job object type, with optional business type and user ids added to the
 * inherited BaseQuery fields.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import com.valdanix.zhsw.xcgl.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class JobObjectTypeFormQueryDTO extends BaseQuery {
    /**
     * Only a null id is rejected, so an empty string still passes validation.
     */
    @Schema(description = "作业对象类型id")
    @NotNull(message = "作业对象类型id不能为空")
    private String jobObjectTypeId;

    @Schema(description = "业务类型id")
    private String businessTypeId;
    private String userId;
}
