/*
 * Search criteria for weather configurations: the search fields inherited from BaseSearchDTO plus
 * an area id to filter by.
 */
package com.valdanix.zhsw.psfw.dto.weather;

import com.valdanix.zhsw.psfw.dto.query.BaseSearchDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.persistence.MappedSuperclass;

import lombok.Data;

@Data
@MappedSuperclass
public class WeatherConfigQueryDto extends BaseSearchDTO {
    @Schema(description = "区域id")
    private String effectAreaId;
}
