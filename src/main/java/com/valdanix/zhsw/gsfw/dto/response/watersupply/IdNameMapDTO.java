/*
 * A code and name pair, both strings, with accessors generated by Lombok.
 */
package com.valdanix.zhsw.gsfw.dto.response.watersupply;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(description = "编码名称DTO")
public class IdNameMapDTO {

    @Schema(description = "编码")
    private String code;

    @Schema(description = "名称")
    private String name;
}
