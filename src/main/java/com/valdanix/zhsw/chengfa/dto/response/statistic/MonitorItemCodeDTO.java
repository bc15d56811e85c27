/*
 * Groups hourly monitor readings with a single limit and the alarm threshold rules from the cloud
 * SDK for one monitor item.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import com.valdanix.cloud.sdk.api.dto.device.alarm.RuleParamSdkVO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
@Schema(description = "监测项目小时数据")
public class MonitorItemCodeDTO implements Serializable {

    private List<MonitorItemCodeValueDTO> values;

    @Schema(description = "最小限值")
    private Double limit;

    @Schema(description = "报警规则")
    private List<RuleParamSdkVO.ThresholdRuleDetailVO> ruleDetails;
}
