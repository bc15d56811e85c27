package com.valdanix.zhsw.device.dto.query.device;

import com.valdanix.cloud.sdk.api.dto.device.factor.DeviceEntityQueryDTO;
import java.util.Set;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Query of device entity extend records: the filters its list and page read.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceEntityExtendQueryDTO extends DeviceEntityQueryDTO {

    /**
     * A Set, so duplicate ids collapse. It adds an id filter to the inherited query.
     */
    private Set<String> idList;
}
