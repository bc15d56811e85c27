/*
 * Carries one row of a sunny-day versus rain-day flow comparison, with facility and division
 * identity, an optional rain window, a time key, two average flows and their ratio; @Data supplies
 * the accessors.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.Date;

@Data
@Schema(description = "降雨开始时间，降雨维度查询时有效")
public class SunnyRainRatioItemDto {


    @Schema(description = "设施id")
    private String facilityId;

    @Schema(description = "设施名称")
    private String facilityName;

    @Schema(description = "行政区划id")
    private String divisionId;

    @Schema(description = "行政区划名称")
    private String divisionName;

    /**
     * Jackson writes this as text in GMT+8, so midnight UTC appears as 08:00:00 that day.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Schema(description = "降雨开始时间，降雨维度查询时有效")
    private Date rainStart;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Schema(description = "降雨结束时间，降雨维度查询时有效")
    private Date rainEnd;

    @Schema(description = "时间key，HOUR格式为：yyyyMMddHH;")
    private String datetimeKey;

    @Schema(description = "晴天流量")
    private Double avgSunnyFlow;

    @Schema(description = "雨天流量")
    private Double avgRainFlow;

    /**
     * Held as given; nothing here derives it from the two flow fields.
     */
    @Schema(description = "比值")
    private Double ratio;


}
