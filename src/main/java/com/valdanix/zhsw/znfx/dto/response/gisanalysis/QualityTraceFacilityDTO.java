/*
 * Carries one facility in a water-quality trace result: its id, code, name, map geometry and
 * device factor values. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueSdkDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * @description 水质溯源基础设施因子对象
 */
@Data
public class QualityTraceFacilityDTO {

    @Schema(description = "基础设施id")
    private String facilityId;

    @Schema(description = "基础设施编码")
    private String code;

    @Schema(description = "基础设施名称")
    private String facilityName;

    @Schema(description = "地图信息")
    private GeometryInfoDTO geometryInfo;

    /**
     * Factor values come from the device SDK type, and no order or size is imposed here.
     */
    @Schema(description = "数据列表")
    private List<FactorValueSdkDTO> deviceDataList;

}
