package com.valdanix.zhsw.psfw.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
public class BaseTenantQueryDTO {

    @Schema(description = "租户id")
    private String tenantId;
}
