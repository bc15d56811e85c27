/*
 * Alarm detail response that extends the SDK alarm view with the owning plant and water company
 * names and ids, the company's organization id and the rule parameters; equals and hashCode also
 * compare inherited fields.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmInfoSdkVO;
import com.valdanix.cloud.sdk.api.dto.device.alarm.RuleParamSdkVO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "详情dto")
public class DeviceAlarmInfoDTO extends DeviceAlarmInfoSdkVO {
    @Schema(description = "所属水厂id")
    private String plantId;
    @Schema(description = "所属水厂名称")
    private String plantName;
    @Schema(description = "所属水司id")
    private String waterCompanyId;
    @Schema(description = "所属水司名称")
    private String waterCompanyName;
    @Schema(description = "所属水司组织id")
    private String waterCompanyDeptId;
    @Schema(description = "参数规则")
    private RuleParamSdkVO ruleParam;
}
