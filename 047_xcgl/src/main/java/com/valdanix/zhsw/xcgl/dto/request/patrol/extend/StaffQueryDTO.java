package com.valdanix.zhsw.xcgl.dto.request.patrol.extend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import lombok.Data;

import java.io.Serializable;

/**
 * StaffQueryDTO
 */
@Data
public class StaffQueryDTO implements Serializable {

    private String tenantId;
    private String userId;
    private LocalDateTime startTime;
    private LocalDateTime endTime;
    private String staffId;
    private String jobClass;
    private LocalDate startDate;
    private LocalDate endDate;
    private String businessTypeId;
}
