/*
 * A name, a value and its share: the value stays text while the share is a numeric Double.
 */
package com.valdanix.zhsw.psfw.dto.response;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 名称-值-占比
 */
@Data
@Schema(description = "名称-值-占比")
public class CommonPercentDTO {
    @Schema(description = "名称")
    private String name;
    @Schema(description = "值")
    private String value;
    @Schema(description = "占比")
    private Double percent;
}
