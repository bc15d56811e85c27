package com.valdanix.zhsw.device.dto.query.spare;

import com.valdanix.zhsw.device.dto.query.BaseQuery;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Query of spare history records: the filters its list and page read.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SpareHistoryQueryDTO extends BaseQuery {

    /**
     * endTime and startTime are unparsed Strings, so their format is not checked here.
     */
    private String endTime;

    private String sparePartId;

    private String startTime;

    private String warehouseId;
}
