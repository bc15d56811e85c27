package com.valdanix.zhsw.xcgl.dto.response.patrol.record;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolRecordLineStatisticDTO
 */
@Data
public class PatrolRecordLineStatisticDTO implements Serializable {

    private String tenantId;
    private List<PatrolJobObjectType> id;
    private Long count;
    private String lineCode;
}
