package com.valdanix.zhsw.device.dto.query.spare;

import com.valdanix.zhsw.device.dto.query.BaseQuery;
import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Query of spare part records: the filters its list and page read.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SparePartQueryDTO extends BaseQuery {

    /**
     * An Integer, so it is null when the client omits it.
     */
    private Integer exportType;

    /**
     * A List, so repeated ids stay repeated.
     */
    private List<String> ids;
}
