/*
 * Staff report query by work type codes, a dimension, a date range, tenant and staff ids.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.extend;

import java.util.Set;
import lombok.Data;

import java.io.Serializable;

/**
 * StaffReportQueryDTO
 */
@Data
public class StaffReportQueryDTO implements Serializable {

    private java.util.Set<String> workTypeCodes;
    private String dimension;
    /**
     * Both dates bind from yyyy-MM-dd request parameters.
     */
    @org.springframework.format.annotation.DateTimeFormat(pattern = "yyyy-MM-dd")
    private java.time.LocalDate startDate;
    @org.springframework.format.annotation.DateTimeFormat(pattern = "yyyy-MM-dd")
    private java.time.LocalDate endDate;
    private String tenantId;
    private Set<String> staffIds;
}
