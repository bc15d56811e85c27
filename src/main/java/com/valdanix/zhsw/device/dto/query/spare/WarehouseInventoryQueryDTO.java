package com.valdanix.zhsw.device.dto.query.spare;

import com.valdanix.zhsw.device.dto.query.BaseQuery;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Query of warehouse inventory records: the filters its list and page read.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WarehouseInventoryQueryDTO extends BaseQuery {

    /**
     * An Integer, so it is null when the client omits it.
     */
    private Integer exportType;
}
