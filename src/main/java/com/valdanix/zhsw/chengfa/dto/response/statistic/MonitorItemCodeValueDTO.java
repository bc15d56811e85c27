/*
 * Describes one hour of a monitor item's reading together with its own minimum and maximum limits
 * and alarm rules, so each point carries its own bounds.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import com.valdanix.cloud.sdk.api.dto.device.alarm.RuleParamSdkVO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
@Schema(description = "监测项目小时数据")
public class MonitorItemCodeValueDTO implements Serializable {

    @Schema(description = "小时")
    private String hour;

    @Schema(description = "数据")
    private Double value;

    @Schema(description = "最小限值")
    private Double limitMin;

    @Schema(description = "最大限值")
    private Double limitMax;

    @Schema(description = "报警规则")
    private List<RuleParamSdkVO.ThresholdRuleDetailVO> ruleDetails;
}
