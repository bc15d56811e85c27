/*
 * Bundles hourly series for a sediment-risk view (fullness, flow, speed and liquid level) with the
 * alarm definitions for flow, speed and level. The class does no work of its own beyond what
 * Lombok @Data generates.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.valdanix.cloud.sdk.api.dto.device.alarm.AlarmDefinitionSdkVO;
import com.valdanix.zhsw.znfx.dto.response.NameValueDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * @description 淤积风险DTO
 */
@Data
@Schema(description = "淤积风险DTO")
public class RiskPoolingDTO {

    @Schema(description = "整点时间集合")
    private List<NameValueDTO> timeList;

    @Schema(description = "充满度")
    private List<NameValueDTO> full;

    @Schema(description = "流量")
    private List<NameValueDTO> waterFlow;

    @Schema(description = "流速")
    private List<NameValueDTO> waterSpeed;

    @Schema(description = "液位")
    private List<NameValueDTO> waterLevel;

    /**
     * Each rule list matches the series of the same quantity; fullness has no rule list in this
     * class.
     */
    @Schema(description = "流量规则")
    private List<AlarmDefinitionSdkVO> waterFlowRule;

    @Schema(description = "流速规则")
    private List<AlarmDefinitionSdkVO> waterSpeedRule;

    @Schema(description = "液位规则")
    private List<AlarmDefinitionSdkVO> waterLevelRule;

}
