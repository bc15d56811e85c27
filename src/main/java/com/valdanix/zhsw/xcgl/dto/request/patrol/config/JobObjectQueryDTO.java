/*
 * Request for job objects of the given type IDs, optionally narrowed by tenant and keyword; Lombok
 * @Data generates the accessors.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import com.valdanix.zhsw.xcgl.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class JobObjectQueryDTO extends BaseQuery {

    @Schema(description = "作业对象类型ids")
    @NotNull(message = "作业对象类型不能为空")
    private List<String> ids;

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "关键词")
    private String keyWord;
}
