/*
 * Holds one water-quality sample result for a drainage user, as a response body: the sample's
 * name, number and time, its measured indicators, and text fields for shape and conclusion.
 */
package com.valdanix.zhsw.psfw.dto.response.sewage;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.time.LocalDateTime;

@Data
@Schema(description = "排水户水质取样检测")
public class SewageUserWaterQualityDTO {

    @Schema(description = "排水户名称")
    private String name;
    /**
     * The time is written as text in the pattern below, down to seconds.
     */
    @Schema(description = "取样时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime time;
    @Schema(description = "样品编号")
    private String sampleNumber;
    /**
     * The measurements are boxed Doubles, so a missing value stays null, not zero.
     */
    @Schema(description = "COD")
    private Double COD;
    @Schema(description = "cr")
    private Double CR;
    @Schema(description = "SS")
    private Double SS;
    @Schema(description = "TP")
    private Double TP;
    @Schema(description = "氨氮")
    private Double NH;
    @Schema(description = "ph")
    private Double PH;
    @Schema(description = "形状")
    private String shape;
    @Schema(description = "结论")
    private String conclusion;
}
