/*
 * Bundles in/out water analysis: a recent average, the alarm definitions that apply, and one
 * time/value series, with Lombok @Data supplying accessors.
 */
package com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant;

import com.valdanix.cloud.sdk.api.dto.device.alarm.AlarmDefinitionSdkVO;
import com.valdanix.zhsw.gsfw.dto.response.basic.CommonTimeValueDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.util.List;

/**
 * 进出水分析DTO
 */
@Data
public class InOutWaterAnalysisDTO {
    @Schema(description = "近24小时平均值")
    private Double avgValue;
    /**
     * Reuses the cloud SDK's alarm-definition view type directly rather than a local DTO.
     */
    @Schema(description = "报警配置")
    private List<AlarmDefinitionSdkVO> definitions;
    @Schema(description = "数据集合")
    private List<CommonTimeValueDTO> dataList;
}
