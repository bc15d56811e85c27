/*
 * Groups hourly series for a rain and sewage mixed-connection view: time labels plus rainfall,
 * liquid level and conductivity, all as name-value lists.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.valdanix.zhsw.znfx.dto.response.NameValueDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * @description 雨污混接DTO
 */
@Data
@Schema(description = "雨污混接dto")
public class RainHybridJunctionDTO {

    @Schema(description = "整点时间集合")
    private List<NameValueDTO> timeList;

    @Schema(description = "降雨量")
    private List<NameValueDTO> rainCapacity;

    @Schema(description = "液位")
    private List<NameValueDTO> waterLevel;

    /**
     * Nothing here ties this list's length to timeList.
     */
    @Schema(description = "电导率")
    private List<NameValueDTO> ddl;
}
