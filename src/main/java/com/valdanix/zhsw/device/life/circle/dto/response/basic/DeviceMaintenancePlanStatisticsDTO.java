/*
 * Holds maintenance-plan coverage figures: device counts with and without a plan, the matching id
 * sets, a coverage rate and a completed count. Lombok builds the accessors, and its equals and
 * hashCode also include the fields inherited from BaseDTO.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.zhsw.device.life.circle.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "详情dto")
public class DeviceMaintenancePlanStatisticsDTO extends BaseDTO {

    @Schema(description = "有计划的设备数量")
    private Integer havePlanDeviceCount;
    /**
     * The count fields are separate values, and nothing in this class derives them from these
     * sets.
     */
    @Schema(description = "有计划的设备ids")
    private Set<String> havePlanDeviceIds;

    @Schema(description = "设备数量")
    private Integer allDeviceCount;

    @Schema(description = "没有计划的设备数量")
    private Integer noPlanDeviceCount;
    @Schema(description = "没有计划的设备ids")
    private Set<String> noPlanDeviceIds;

    @Schema(description = "计划覆盖率")
    private String rate;

    @Schema(description = "今日完成数量")
    private Integer completeCount;
}
