package com.valdanix.zhsw.device.dto.query.spare;

import com.valdanix.zhsw.device.dto.query.BaseQuery;
import java.util.Set;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Query of spare access records: the filters its list and page read.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SpareAccessQueryDTO extends BaseQuery {

    private String appNo;

    private Integer dealType;

    /**
     * Both times are plain Strings. Their format is not checked here.
     */
    private String endTime;

    /**
     * Per SpareAccessRecord, 1 is inbound and 2 is outbound. Null leaves the type unset.
     */
    private Integer processType;

    private String startTime;

    private Integer status;

    /**
     * A Set, so repeated ids count once.
     */
    private Set<String> ids;
}
