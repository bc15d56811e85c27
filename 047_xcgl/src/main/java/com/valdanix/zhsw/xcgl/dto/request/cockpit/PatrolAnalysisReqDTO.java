package com.valdanix.zhsw.xcgl.dto.request.cockpit;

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
    private String endTime;
    private Object timeSpan;
}
