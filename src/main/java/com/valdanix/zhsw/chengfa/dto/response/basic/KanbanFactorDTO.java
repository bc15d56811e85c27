/*
 * One indicator reading for a dashboard, tagged with its project and water plant, carrying its
 * value as text, its unit and the rule parameters from the cloud SDK.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.valdanix.cloud.sdk.api.dto.device.alarm.RuleParamSdkVO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Schema(description = "设备维修保养看板")
@Data
public class KanbanFactorDTO implements Serializable {

    @Schema(description = "项目名称")
    private String projectName;

    @Schema(description = "水厂名称")
    private String waterWorkName;

    @Schema(description = "指标名称")
    private String itemName;

    @Schema(description = "指标值")
    private String value;

    @Schema(description = "参数规则")
    private RuleParamSdkVO ruleParam;

    @Schema(description = "单位")
    private String unit;
}
