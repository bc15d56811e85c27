/*
 * Carries the parameters of an alarm-detail query, adding a water-company organization id, a user
 * id and a business type code to the inherited SDK query; Lombok generates accessors and toString,
 * and with callSuper its equals and hashCode also compare the inherited fields.
 */
package com.valdanix.zhsw.device.life.circle.dto.query;

import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmInfoSdkQueryDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "详情dto")
public class DeviceAlarmInfoQueryDTO extends DeviceAlarmInfoSdkQueryDTO {
    @Schema(description = "所属水司组织id")
    private String waterCompanyDeptId;
    private String userId;

    /**
     * 系统类型编码
     */
    @Schema(description = "系统类型编码")
    private String businessTypeCode;
}
