/*
 * Query filter for complaints. It takes a tenant, a job object name, a start and end date range,
 * either one status or a collection of statuses, and an id collection.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import java.time.LocalDate;
import java.util.Collection;
import lombok.Data;

import java.io.Serializable;

/**
 * MaintainComplaintSearchDTO
 */
@Data
public class MaintainComplaintSearchDTO implements Serializable {

    private String tenantId;
    private String jobObjectName;
    private LocalDate startDate;
    private LocalDate endDate;
    private String status;
    /**
     * Collection<?> accepts elements of any type, so query code can only read the elements as
     * Object.
     */
    private Collection<?> statuses;
    private Collection<?> ids;
}
