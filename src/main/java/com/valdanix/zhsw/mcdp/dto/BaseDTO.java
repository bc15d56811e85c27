/*
 * Carries a record's primary key and tenant id as strings, with accessors generated by Lombok.
 */
package com.valdanix.zhsw.mcdp.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Data
@Schema(description = "基础DTO")
public class BaseDTO implements Serializable {

    @Schema(description = "主键")
    private String id;

    @Schema(description = "租户id")
    private String tenantId;
}
