package com.valdanix.zhsw.xcgl.dto.request.patrol.shift;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.time.LocalDateTime;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * ShiftSaveUpdateDTO
 */
@Data
public class ShiftSaveUpdateDTO implements Serializable {

    private String tenantId;
    private String startTime;
    private LocalDateTime endTime;
    private List<PatrolJobObjectType> id;
    private List<PatrolJobObjectType> businessTypeId;
    private Integer name;
}
