package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * ZhswWorkOrderReportDTO
 */
@Data
public class ZhswWorkOrderReportDTO implements Serializable {

    private String tenantId;
    private List<PatrolJobObjectType> userId;
    private Serializable primaryId;
}
