/*
 * A named value, kept as a string, with its share stored as a Double percent that may be null.
 */
package com.valdanix.zhsw.gsfw.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(description = "名称、值和占比")
public class CommonPercentDTO {

    @Schema(description = "名称")
    private String name;

    @Schema(description = "值")
    private String value;

    @Schema(description = "占比")
    private Double percent;
}
