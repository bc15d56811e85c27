/*
 * Carries the id and tenant id; Lombok's @Data gives equals and hashCode over both fields.
 */
package com.valdanix.zhsw.znfx.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

/**
 * 基础dto：数据的主键与租户
 */
@Data
public class BaseDTO implements Serializable {

    @Schema(description = "主键")
    private String id;

    @Schema(description = "租户id")
    private String tenantId;
}
