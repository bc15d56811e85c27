/*
 * Query filter for inspection work. It has the same system, tenant, task name, unit and date range
 * fields as the inspection log search, without the user and car filters.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import java.time.LocalDate;
import java.util.Collection;
import lombok.Data;

import java.io.Serializable;

/**
 * MaintainInspectionWorkSearchDTO
 */
@Data
public class MaintainInspectionWorkSearchDTO implements Serializable {

    private String systemCode;
    private String tenantId;
    private String taskName;
    private Collection<?> maintainUnitIds;
    private LocalDate startDate;
    private LocalDate endDate;
    private Collection<?> ids;
}
