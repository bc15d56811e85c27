package com.valdanix.zhsw.xcgl.dto.request.patrol.plan;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import java.time.LocalDateTime;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * TaskConfigReqDTO
 */
@Data
public class TaskConfigReqDTO implements Serializable {

    private String tenantId;
    private String staffId;
    private List<PatrolJobObjectType> id;
    private List<PatrolTaskRecord> state;
    private Object objectInfos;
    private List<PatrolJobObjectType> type;
    private Integer name;
    private Object triggerTime;
    private LocalDateTime startTime;
    private Integer effectiveDuration;
    private LocalDateTime endTime;
    private CharSequence roadIds;
    private Object staffs;
    private String bindObjectType;
    private Object deviationDistance;
    private Object jobModel;
}
