/*
 * Pairs an id with its code; both are strings documented through @Schema.
 */
package com.valdanix.zhsw.znfx.dto.response;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

/**
 * id 与编码
 */
@Data
public class IdCodeDTO implements Serializable {

    @Schema(description = "id")
    private String id;

    @Schema(description = "编码")
    private String code;
}
