/*
 * Filters a record list by tenant, business type, keyword, string time bounds, state and record
 * ids, on top of BaseQuery's fields, which equality also compares.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.task;

import com.valdanix.zhsw.xcgl.dto.query.BaseQuery;
import java.time.LocalDateTime;
import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * TransmitQueryDTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TransmitQueryDTO extends BaseQuery {

    private String tenantId;
    private String businessTypeId;
    private String keyword;
    private String startTime;
    private String endTime;
    private Integer state;
    /**
     * Null and an empty list stay distinct here; neither is normalized.
     */
    private List<String> records;
    private String coordType;
    private String loginStaffId;
    private String loginUserId;
}
