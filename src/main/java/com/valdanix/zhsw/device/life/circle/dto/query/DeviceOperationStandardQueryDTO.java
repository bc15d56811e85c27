/*
 * Operation standard query that adds a flag saying whether attached files are wanted.
 */
package com.valdanix.zhsw.device.life.circle.dto.query;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 查询条件：DeviceOperationStandard
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceOperationStandardQueryDTO extends BaseQuery {
    /**
     * Defaults to false when the request omits it.
     */
    private Boolean needFiles = false;
}
