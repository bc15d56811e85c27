/*
 * Read model of a limited-space work record. It holds the plan it belongs to, and the business
 * type, maintain unit, manage unit and job object each as an id plus a display name. It also holds
 * attached files, the work start and end times, and the operator.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * MaintainLimitedSpaceWorkDTO: 有限空间作业记录(列表/详情)
 */
@Data
public class MaintainLimitedSpaceWorkDTO implements Serializable {

    private String id;
    private String tenantId;
    private String planId;
    private String planType;
    private String businessTypeId;
    private String businessTypeName;
    private String maintainUnitId;
    private String maintainUnitName;
    private String manageUnitId;
    private String manageUnitName;
    private String jobObjectId;
    private String jobObjectName;
    private String files;
    private LocalDateTime startTime;
    private LocalDateTime endTime;
    /**
     * operationTime holds the full timestamp and operationDate below is a separate field, so each
     * must be filled on its own; workDate is a String rather than a date type.
     */
    private LocalDateTime operationTime;
    private String operatorId;
    private String operatorName;
    /** 操作日期 */
    private LocalDate operationDate;
    /** 作业时间 */
    private String workDate;
}
