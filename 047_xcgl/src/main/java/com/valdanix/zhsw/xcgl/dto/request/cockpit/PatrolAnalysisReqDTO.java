package com.valdanix.zhsw.xcgl.dto.request.cockpit;

import java.time.LocalDateTime;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolAnalysisReqDTO
 */
@Data
public class PatrolAnalysisReqDTO implements Serializable {

    private String tenantId;
    private String userId;
    private String startTime;
    private LocalDateTime endTime;
    private Object timeSpan;
}
