/*
 * One day of weather: a clear-day flag using 0 and 1, rain intensity as text, and rainfall as a
 * Double wrapper that can be null.
 */
package com.valdanix.zhsw.psfw.dto.weather;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Data;

/**
 * One stored day of weather (WeatherDayData) as the list answers it.
 */
@Data
@Schema(description = "和风天气数据-天")
public class WeatherDayDataVo {

    private String id;

    private String tenantId;

    @Schema(description = "数据时间")
    private Date recordDate;

    @Schema(description = "是否晴天 0否 1是")
    private Integer clearWeatherStatus;

    @Schema(description = "降雨强度")
    private String rainLevel;

    @Schema(description = "雨量")
    private Double rainfall;
}
