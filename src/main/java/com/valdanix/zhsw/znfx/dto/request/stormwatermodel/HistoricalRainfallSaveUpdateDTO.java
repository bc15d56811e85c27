/*
 * Carries what a client sends to save or update one historical rainfall record. Every field is
 * @NotNull, so a request missing any of them fails wherever this DTO is validated.
 */
package com.valdanix.zhsw.znfx.dto.request.stormwatermodel;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.znfx.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 历史降雨保存dto
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "历史降雨保存dto")
public class HistoricalRainfallSaveUpdateDTO extends BaseDTO {

    /**
     * Jackson reads and writes this as year-month-day hour:minute:second text in the GMT+8 zone;
     * text in any other shape fails deserialization.
     */
    @Schema(description = "降雨开始时间")
    @NotNull(message = "降雨开始时间不能为空")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime startTime;

    /**
     * Whole minutes only, since it is an Integer.
     */
    @Schema(description = "历时（分钟）")
    @NotNull(message = "历时不能为空")
    private Integer duration;

    @Schema(description = "频率（几年一遇）")
    @NotNull(message = "频率不能为空")
    private Integer frequency;

    @Schema(description = "累计雨量（mm）")
    @NotNull(message = "累计雨量不能为空")
    private Integer totalRainfall;

    @Schema(description = "最大小时雨量（mm）")
    @NotNull(message = "最大小时雨量不能为空")
    private Integer maxHourRainfall;

}
