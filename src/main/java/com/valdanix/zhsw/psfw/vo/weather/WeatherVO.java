/*
 * Holds one weather reading for an area as a Lombok @Data bean, which generates its getters,
 * setters, equals and toString. It adds the release time, conditions and a text field to the
 * tenant and time fields it inherits.
 */
package com.valdanix.zhsw.psfw.vo.weather;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantTimeDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

@Data
public class WeatherVO extends AbstractBaseTenantTimeDTO {

    /**
     * The same "yyyy-MM-dd HH:mm:ss" pattern is used both when binding request parameters and when
     * writing JSON, and JSON output uses GMT+8.
     */
    @Schema(description = "发布时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    private Date releaseTime;

    @Schema(description = "区域")
    private String effectArea;

    @Schema(description = "区域")
    private String effectAreaId;

    @Schema(description = "天气")
    private String text;

    /**
     * Only precipitation is a number, so the wind, temperature, pressure and humidity readings
     * below are kept as strings.
     */
    @Schema(description = "当前小时累计降水量（mm）")
    private Double precip;

    @Schema(description = "风向")
    private String windDir;

    @Schema(description = "风力等级")
    private String windScale;

    @Schema(description = "风速（km/h）")
    private String windSpeed;

    @Schema(description = "温度（℃）")
    private String temp;

    @Schema(description = "大气压强（hPa）")
    private String pressure;

    @Schema(description = "相对湿度")
    private String humidity;

    @Schema(description = "返回的全部属性")
    private String sdsText;
}
