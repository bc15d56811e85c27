/*
 * Holds one weather observation for an area: release time, condition text, hourly precipitation,
 * wind, temperature, pressure, humidity and icon, with every returned attribute kept in sdsText.
 * Tenant and time fields come from the inherited base.
 */
package com.valdanix.zhsw.psfw.dto.weather;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantTimeDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Data;

@Data
public class WeatherDTO extends AbstractBaseTenantTimeDTO {

    @Schema(description = "发布时间")
    private Date releaseTime;

    @Schema(description = "区域")
    private String effectArea;

    @Schema(description = "区域id")
    private String effectAreaId;

    @Schema(description = "天气")
    private String text;

    /**
     * Only precip is numeric here; wind speed, temperature, pressure and humidity are strings and
     * need parsing before any arithmetic.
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

    @Schema(description = "图标")
    private String icon;

    @Schema(description = "返回的全部属性")
    private String sdsText;


}
