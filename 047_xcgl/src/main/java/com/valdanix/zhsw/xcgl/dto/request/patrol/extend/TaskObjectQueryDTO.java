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
    private LocalDate startDate;
    private LocalDate endDate;
    private LocalDateTime startTime;
    private LocalDateTime endTime;
}
