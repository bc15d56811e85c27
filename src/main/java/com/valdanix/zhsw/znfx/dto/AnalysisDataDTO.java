/*
 * value is a boxed Double, so a sample can carry no reading; Lombok supplies accessors and equals.
 */
package com.valdanix.zhsw.znfx.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 参与统计的一条监测数据：时间与数值
 */
@Data
public class AnalysisDataDTO {

    @Schema(description = "数据时间")
    private LocalDateTime time;

    @Schema(description = "数值")
    private Double value;
}
