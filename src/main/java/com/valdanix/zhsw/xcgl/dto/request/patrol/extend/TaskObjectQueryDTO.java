/*
 * Query for task objects by tenant, big and small type, coordinate type and a date or date-time
 * range; valid() requires the tenant and both dates.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.extend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import lombok.Data;

import java.io.Serializable;

/**
 * TaskObjectQueryDTO
 */
@Data
public class TaskObjectQueryDTO implements Serializable {

    private String tenantId;
    private String bigTypeId;
    private String smallTypeId;
    private String coordType;
    @org.springframework.format.annotation.DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate startDate;
    @org.springframework.format.annotation.DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate endDate;
    /**
     * startTime and endTime carry no format pattern and valid() does not check them.
     */
    private LocalDateTime startTime;
    private LocalDateTime endTime;

    /** 租户与起止日期必填 */
    public void valid() {
        // Stops at the first failing check with IllegalArgumentException; nothing requires
        // startDate to precede endDate.
        org.springframework.util.Assert.hasText(tenantId, "租户ID不能为空");
        org.springframework.util.Assert.notNull(startDate, "开始日期不能为空");
        org.springframework.util.Assert.notNull(endDate, "结束日期不能为空");
    }
}
