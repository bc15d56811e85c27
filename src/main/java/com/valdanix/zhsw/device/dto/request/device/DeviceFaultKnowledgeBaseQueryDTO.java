package com.valdanix.zhsw.device.dto.request.device;

import com.valdanix.zhsw.device.dto.query.BaseQuery;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Query of device fault knowledge base records: the filters its list and page read.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceFaultKnowledgeBaseQueryDTO extends BaseQuery {

    /**
     * This is the only filter this query adds to the fields it inherits from BaseQuery.
     */
    private String projectId;
}
