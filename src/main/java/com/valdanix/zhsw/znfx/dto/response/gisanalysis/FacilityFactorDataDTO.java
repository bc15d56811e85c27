/*
 * Carries one facility's name, id, type code and map geometry, plus a loose key-value data map and
 * its list of abnormal factor entries; Lombok @Data generates the accessors, equals, hashCode and
 * toString.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;
import java.util.Map;

@Data
public class FacilityFactorDataDTO {

    @Schema(description = "设施名称")
    private String facilityName;
    @Schema(description = "设施id")
    private String facilityId;
    @Schema(description = "设施类型编码")
    private String facilityTypeCode;
    @Schema(description = "地图信息")
    private GeometryInfoDTO geometryInfo;
    /**
     * Keys and value types are not fixed by this class.
     */
    @Schema(description = "数据json")
    private Map<String,Object> dataJson;
    @Schema(description = "异常因子数据")
    private List<FactorDataDTO> factorDataList;
}
