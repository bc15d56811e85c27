/*
 * Carries a weather configuration for one area: its name and id, a history code, a forecast code
 * and a sort index, on top of the inherited tenant fields.
 */
package com.valdanix.zhsw.psfw.dto.weather;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.persistence.MappedSuperclass;

import lombok.Data;

@Data
@MappedSuperclass
public class WeatherConfigDto extends AbstractBaseTenantDTO {

    @Schema(description = "区域")
    private String effectArea;

    @Schema(description = "区域id")
    private String effectAreaId;

    @Schema(description = "历史")
    private String historyCode;

    @Schema(description = "预测")
    private String forecastCode;

    @Schema(description = "排序")
    private Integer orderIndex;
}
