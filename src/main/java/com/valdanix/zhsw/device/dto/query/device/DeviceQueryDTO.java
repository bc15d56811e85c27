/*
 * Device list filters by tenant, keyword, device type, facility and management unit, added to
 * BaseQuery's fields.
 */
package com.valdanix.zhsw.device.dto.query.device;

import com.valdanix.zhsw.device.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
public class DeviceQueryDTO extends BaseQuery {
    @Schema(description = "租户id")
    private String tenantId;
    @Schema(description = "关键字")
    private String keyword;
    @Schema(description = "设备类型")
    private String deviceTypeId;
    @Schema(description = "基础设施id")
    private String facilityId;
    @Schema(description = "管理单位id")
    private String managementId;
}
