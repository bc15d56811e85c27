package com.valdanix.zhsw.xcgl.dto.request.patrol.task;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.time.LocalDateTime;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolTaskRecordUpdateDateDTO
 */
@Data
public class PatrolTaskRecordUpdateDateDTO implements Serializable {

    private String tenantId;
    private List<PatrolJobObjectType> id;
    private LocalDateTime endTime;
    private Integer effectiveDuration;
    private Integer effectiveDurationUnit;
    private Object isPermanent;
}
