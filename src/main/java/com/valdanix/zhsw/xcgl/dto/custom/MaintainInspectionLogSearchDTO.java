/*
 * Query filter for inspection logs. It takes a system code, tenant, task name, maintain unit ids,
 * a start and end date range, the inspecting user's name, the inspection car code and an id
 * collection.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import java.time.LocalDate;
import java.util.Collection;
import lombok.Data;

import java.io.Serializable;

/**
 * MaintainInspectionLogSearchDTO
 */
@Data
public class MaintainInspectionLogSearchDTO implements Serializable {

    private String systemCode;
    private String tenantId;
    private String taskName;
    private Collection<?> maintainUnitIds;
    private LocalDate startDate;
    private LocalDate endDate;
    private String inspectionUserName;
    private String inspectionCarCode;
    private Collection<?> ids;
}
