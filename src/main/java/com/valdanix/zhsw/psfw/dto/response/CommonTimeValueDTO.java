/*
 * One time-stamped value of a factor for a facility. Both time and value are strings, so this
 * class fixes neither a format nor a unit.
 */
package com.valdanix.zhsw.psfw.dto.response;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 时间-值
 */
@Data
@Schema(description = "时间-值")
public class CommonTimeValueDTO {
    @Schema(description = "基础设施id")
    private String facilityId;
    @Schema(description = "时间")
    private String time;
    @Schema(description = "指标编码")
    private String factorCode;
    @Schema(description = "名称")
    private String name;
    @Schema(description = "值")
    private String value;
}
