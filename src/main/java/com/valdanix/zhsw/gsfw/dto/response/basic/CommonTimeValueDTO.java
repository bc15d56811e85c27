/*
 * Generic response row giving one facility's value at a time label, keyed by factor, opc and
 * monitor item codes, with name and unit for display.
 */
package com.valdanix.zhsw.gsfw.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class CommonTimeValueDTO {

    @Schema(description = "基础设施id")
    private String facilityId;
    @Schema(description = "时间")
    private String time;
    @Schema(description = "因子编码")
    private String factorCode;

    @Schema(description = "opc编码")
    private String opcCode;

    @Schema(description = "监测项目编码")
    private String monitorItemCode;
    @Schema(description = "名称")
    private String name;
    /**
     * The value travels as a String, while comparison values are Double and may be null.
     */
    @Schema(description = "值")
    private String value;

    @Schema(description = "同比值")
    private Double compareValue;

    @Schema(description = "环比值")
    private Double chainValue;

    @Schema(description = "单位")
    private String unit;
}
