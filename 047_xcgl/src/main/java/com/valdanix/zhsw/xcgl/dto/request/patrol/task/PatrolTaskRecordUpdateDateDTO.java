package com.valdanix.zhsw.xcgl.dto.request.patrol.task;

import java.io.Serializable;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolTaskRecordUpdateDateDTO
 */
@Data
public class PatrolTaskRecordUpdateDateDTO implements Serializable {

    private String tenantId;
    private Serializable id;
    private String endTime;
    private Integer effectiveDuration;
    private Integer effectiveDurationUnit;
    private Object isPermanent;
}
