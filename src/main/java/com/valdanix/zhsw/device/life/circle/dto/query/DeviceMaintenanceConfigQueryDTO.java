/*
 * Query filters for maintenance configs, by type and enable flag, on top of the shared paging
 * fields.
 */
package com.valdanix.zhsw.device.life.circle.dto.query;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 查询条件：DeviceMaintenanceConfig
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceMaintenanceConfigQueryDTO extends BaseQuery {
    private Integer type;
    private Integer isEnable;
}
