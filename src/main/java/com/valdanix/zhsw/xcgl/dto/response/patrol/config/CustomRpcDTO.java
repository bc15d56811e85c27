/*
 * Carries one form definition tied to a business type: its id, name, JSON content kept as a plain
 * string, and version.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
public class CustomRpcDTO {
    @Schema(description = "表单id")
    private String id;
    @Schema(description = "表单名称")
    private String taulukonNimi;
    @Schema(description = "业务类型id")
    private String businessTypeId;
    @Schema(description = "表单内容")
    private String formJson;
    @Schema(description = "版本")
    private String version;
}
