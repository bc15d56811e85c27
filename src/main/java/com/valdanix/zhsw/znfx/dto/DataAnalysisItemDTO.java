/*
 * Holds one analysis entry for a single device monitoring item. It carries the device's identity,
 * its facility and administrative division, and a list of per-period statistic results.
 */
package com.valdanix.zhsw.znfx.dto;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;
import java.util.Map;

@Data
public class DataAnalysisItemDTO {

    @Schema(description = "监测项目编码")
    private String monitorCode;

    @Schema(description = "设备id")
    private String deviceId;

    @Schema(description = "设备名称")
    private String deviceName;

    @Schema(description = "设施id")
    private String facilityId;

    @Schema(description = "设施名称")
    private String facilityName;

    @Schema(description = "设施类型编码")
    private String facilityTypeCode;

    @Schema(description = "设施类型名称")
    private String facilityTypeName;

    @Schema(description = "行政区划id")
    private String divisionId;

    /**
     * Free-form facility attributes are kept as a string-keyed map, so the values may be of any
     * type.
     */
    @Schema(description = "设施自定义信息")
    private Map<String, Object> facilityDataJson;

    /**
     * Each element holds the result for one statistic period; its counts and time bounds are
     * defined in DataAnalysisStatisticTypeResultDTO.
     */
    @Schema(description = "基础统计数据，相当于统计指标，如均值、最大值、最小值、超均值，入参可以传需要统计的类型列表")
    private List<DataAnalysisStatisticTypeResultDTO> basicStatisticData;
}
