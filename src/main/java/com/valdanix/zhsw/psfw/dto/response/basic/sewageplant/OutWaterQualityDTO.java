/*
 * Real-time outlet water quality of one sewage plant: its name and facility id, plus a list of
 * factor values of the SDK type FactorValueSdkDTO.
 */
package com.valdanix.zhsw.psfw.dto.response.basic.sewageplant;

import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueSdkDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * 污水厂实时出水水质
 */
@Data
@Schema(description = "污水厂实时出水水质")
public class OutWaterQualityDTO {
    @Schema(description = "污水厂名称")
    private String name;
    @Schema(description = "基础设施id")
    private String facilityId;
    @Schema(description = "实时数据")
    private List<FactorValueSdkDTO> dataList;
}
