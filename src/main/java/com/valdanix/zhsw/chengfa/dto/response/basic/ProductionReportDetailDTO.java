/*
 * Holds one report value with its exceed flag, which defaults to false; @JsonIgnore keeps yh out
 * of the JSON output.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Schema(description = "详情dto")
@Data
public class ProductionReportDetailDTO {
    @Schema(description = "值")
    private String value;

    @JsonIgnore
    private String yh;

    @Schema(description = "是否超标")
    private Boolean isExceed = false;
}
