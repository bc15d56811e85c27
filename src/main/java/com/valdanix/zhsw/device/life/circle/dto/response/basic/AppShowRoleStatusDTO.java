/*
 * Response listing per-role status display settings separately for repair and for maintenance, on
 * top of the common base fields; equality includes the base class fields through callSuper.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.zhsw.device.life.circle.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "详情dto")
public class AppShowRoleStatusDTO extends BaseDTO {
    @Schema(description = "维修展示")
    private List<DeviceMaintenanceRoleStatusConfigDTO> repair;
    @Schema(description = "保养展示")
    private List<DeviceMaintenanceRoleStatusConfigDTO> maintenance;

}
