/*
 * Daily weather summary record on the deletable base model: the record date, a clear-weather flag,
 * a rain intensity label and a rainfall amount.
 */
package com.valdanix.zhsw.psfw.dto.weather;

import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Data;

@Data
@Schema(description = "和风天气数据-天")
public class WeatherDayDataDto extends AbstractBaseDeleteModel {

    @Schema(description = "数据时间")
    private Date recordDate;

    /**
     * Uses 0 and 1 rather than a boolean.
     */
    @Schema(description = "是否晴天 0否 1是")
    private Integer clearWeatherStatus;

    @Schema(description = "降雨强度")
    private String rainLevel;

    @Schema(description = "雨量")
    private Double rainfall;
}
