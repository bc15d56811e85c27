/*
 * Holds a new end time and effective duration for one task record, identified by id within a
 * tenant.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.task;

import java.time.LocalDateTime;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolTaskRecordUpdateDateDTO
 */
@Data
public class PatrolTaskRecordUpdateDateDTO implements Serializable {

    private String tenantId;
    private String id;
    private LocalDateTime endTime;
    private Integer effectiveDuration;
    private Integer effectiveDurationUnit;
    /**
     * Declared as Object, so whatever type the sender supplies is kept as it is.
     */
    private Object isPermanent;
}
