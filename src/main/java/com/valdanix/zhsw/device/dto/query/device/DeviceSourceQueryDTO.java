package com.valdanix.zhsw.device.dto.query.device;

import com.valdanix.zhsw.device.dto.query.BaseQuery;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Query of device source records: the filters its list and page read.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceSourceQueryDTO extends BaseQuery {
}
