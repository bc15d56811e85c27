/*
 * Response DTO that adds one business type code string to the full device entity info; Lombok's
 * equals and hashCode also compare the inherited fields.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityFullExtendInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 说明: 详情dto, 接口响应
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "详情dto")
public class DeviceEntityFullExtendInfoExtendDTO extends DeviceEntityFullExtendInfoDTO {

    @Schema(description = "系统类型编码")
    private String businessTypeCode;

}
