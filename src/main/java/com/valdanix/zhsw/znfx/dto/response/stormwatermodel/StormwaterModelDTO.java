/*
 * Carries one stormwater model scenario: rainfall parameters, an on/off status, the rain start
 * time and a Python task's id and data, all as nullable wrapper types.
 */
package com.valdanix.zhsw.znfx.dto.response.stormwatermodel;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.znfx.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDateTime;

@Schema(description = "雨洪模型dto")
@Data
@EqualsAndHashCode(callSuper = true)
public class StormwaterModelDTO extends BaseDTO {
    @Schema(description = "场景名称")
    private String name;
    @Schema(description = "最大小时雨量（mm）")
    private Integer maxHourRainfall;
    @Schema(description = "暴雨历时（分钟）")
    private Integer duration;
    @Schema(description = "峰值比例")
    private Double peakRatio;
    @Schema(description = "状态 0-停用1-启用")
    private Boolean status;
    @Schema(description = "降雨开始时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime startTime;
    @Schema(description = "累计雨量（mm）")
    private Integer totalRainfall;
    @Schema(description = "重现期（年）")
    private Integer recurrencePeriod;
    @Schema(description = "python任务id")
    private String pythonTaskId;
    @Schema(description = "python任务数据")
    private String pythonData;
}
