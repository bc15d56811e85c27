/*
 * Groups a water company's id, name and business type with the list of its plants, and can be
 * serialized.
 */
package com.valdanix.zhsw.chengfa.dto.response.report;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 月报数据
 *
 **/
@Data
@Schema(description = "月报数据")
public class SewagePlantsByWaterCompanyDTO implements Serializable {

    @Schema(description = "水司id")
    private String waterCompanyId;

    @Schema(description = "水司name")
    private String waterCompanyName;

    /**
     * The type travels as a string code, "1" or "2" per the schema, with its readable label kept
     * separately in businessTypeName.
     */
    @Schema(description = "业务类型 1市政水司 2农污水司")
    private String businessTypeCode;

    @Schema(description = "业务类型")
    private String businessTypeName;

    /**
     * Each plant is held as the platform's FacilityDTO rather than a type of this module.
     */
    @Schema(description = "水厂")
    private List<FacilityDTO> waterPlants;

}
