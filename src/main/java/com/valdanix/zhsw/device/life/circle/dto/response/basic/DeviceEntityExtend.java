/*
 * Response DTO that adds facility, production line, business type and run status fields, all plain
 * strings, to the inherited device entity fields; Lombok generates the accessors, and equals and
 * hashCode compare the inherited fields as well as these.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;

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
public class DeviceEntityExtend extends DeviceEntityVO {

    /**
     * Several facility ids are held in this one string, not in a list.
     */
    @Schema(description = "设施ids")
    private String facilityIds;

    @Schema(description = "设施id最高级")
    private String rootFacilityId;

    @Schema(description = "设施id最高级")
    private String rootFacilityName;

    @Schema(description = "产线")
    private String productionLineId;

    @Schema(description = "产线名称")
    private String productionLineName;

    @Schema(description = "系统类型配置编码")
    private String businessTypeCode;

    @Schema(description = "设备状态")
    private String deviceRunStatus;
}
