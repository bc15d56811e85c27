package com.valdanix.zhsw.xcgl.dto.request.cockpit;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.time.LocalDateTime;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolAnalysisReqDTO
 */
@Data
public class PatrolAnalysisReqDTO implements Serializable {

    private String tenantId;
    private List<PatrolJobObjectType> userId;
    private String startTime;
    private LocalDateTime endTime;
    private Object timeSpan;
}
